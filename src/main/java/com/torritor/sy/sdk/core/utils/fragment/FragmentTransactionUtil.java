/*
 * Wraps add, replace and remove fragment transactions on a support FragmentActivity so that they
 * are skipped, logged and reported as false instead of throwing when the activity is gone or its
 * FragmentManager has saved state. Each public operation passes a lambda that builds an
 * uncommitted transaction to safeExecuteTransaction. That method runs checkSafety, builds the
 * transaction, then commits it through commitTransaction with the chosen CommitStrategy.
 * Everything is static, and calls share no state beyond the log tag.
 */
package com.torritor.sy.sdk.core.utils.fragment;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class FragmentTransactionUtil {

    private static final String TAG = "sy-FragmentTransactionUtil";

    /**
     * Each constant maps to one FragmentTransaction commit method in commitTransaction. The NOW
     * variants execute synchronously and the others schedule the transaction. The
     * ALLOWING_STATE_LOSS variants do not throw once state has been saved.
     */
    public enum CommitStrategy {
        COMMIT,
        COMMIT_ALLOWING_STATE_LOSS,
        COMMIT_NOW,
        COMMIT_NOW_ALLOWING_STATE_LOSS
    }

    /**
     * Immutable verdict from checkSafety: safe is true only when every check passed, and reason
     * holds the message of the first failing check or a success message.
     */
    public static class SafetyCheckResult {

        private final boolean safe;
        private final String reason;

        public SafetyCheckResult(boolean safe, String reason) {
            this.safe = safe;
            this.reason = reason;
        }

        public boolean isSafe() {
            return safe;
        }

        public String getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return String.format("SafetyCheckResult{safe=%s, reason='%s'}", safe, reason);
        }
    }

    /**
     * Builds but does not commit a transaction; passing a builder instead of a transaction lets
     * the retry path build a fresh transaction rather than reuse the first one.
     */
    private interface TransactionBuilder {

        FragmentTransaction buildTransaction(FragmentManager fragmentManager);
    }

    /**
     * Returns true only if the commit call returned without an exception. Because the commit is
     * scheduled, the fragment is not yet attached when this returns. A null tag selects the
     * overload that registers no tag.
     */
    public static boolean safeAdd(@NonNull FragmentActivity activity,
            @IdRes int containerId,
            @NonNull Fragment fragment,
            @Nullable String tag) {

        return safeExecuteTransaction(
                activity,
                fm -> {
                    FragmentTransaction transaction = fm.beginTransaction();
                    if (tag != null) {
                        transaction.add(containerId, fragment, tag);
                    } else {
                        transaction.add(containerId, fragment);
                    }
                    return transaction;
                },
                CommitStrategy.COMMIT_ALLOWING_STATE_LOSS,
                "add"
        );
    }

    /**
     * Same flow as safeAdd, but replace removes the fragments currently added to containerId
     * before adding the new one.
     */
    public static boolean safeReplace(
            @NonNull FragmentActivity activity,
            @IdRes int containerId,
            @NonNull Fragment fragment,
            @Nullable String tag) {

        return safeExecuteTransaction(
                activity,
                fm -> {
                    FragmentTransaction transaction = fm.beginTransaction();
                    if (tag != null) {
                        transaction.replace(containerId, fragment, tag);
                    } else {
                        transaction.replace(containerId, fragment);
                    }
                    return transaction;
                },
                CommitStrategy.COMMIT_ALLOWING_STATE_LOSS,
                "replace"
        );
    }

    /**
     * Needs no container id because remove acts on the fragment instance itself; remove returns
     * the same transaction, so the builder is a single chained call.
     */
    public static boolean safeRemove(
            @NonNull FragmentActivity activity,
            @NonNull Fragment fragment) {

        return safeExecuteTransaction(
                activity,
                fm -> fm.beginTransaction().remove(fragment),
                CommitStrategy.COMMIT_ALLOWING_STATE_LOSS,
                "remove"
        );
    }

    /**
     * Checks run in order and return at the first failure, so the null check must come first to
     * keep the later calls from dereferencing null. isStateSaved becomes true after
     * onSaveInstanceState, when a plain commit would throw IllegalStateException.
     */
    @NonNull
    public static SafetyCheckResult checkSafety(@Nullable FragmentActivity activity) {

        if (activity == null) {
            return new SafetyCheckResult(false, "Activity is null");
        }

        if (activity.isFinishing()) {
            return new SafetyCheckResult(false, "Activity is finishing");
        }

        if (activity.isDestroyed()) {
            return new SafetyCheckResult(false, "Activity is destroyed");
        }

        try {
            FragmentManager fm = activity.getSupportFragmentManager();

            if (fm == null) {
                return new SafetyCheckResult(false, "FragmentManager is null");
            }

            if (fm.isStateSaved()) {
                return new SafetyCheckResult(false, "FragmentManager state is saved (onSaveInstanceState called)");
            }

            return new SafetyCheckResult(true, "Safe to perform fragment transaction");

        } catch (Exception e) {
            // Exceptions are turned into an unsafe result, so callers of checkSafety never see
            // them.
            Log.e(TAG, "Exception during safety check", e);
            return new SafetyCheckResult(false, "Exception during safety check: " + e.getMessage());
        }
    }

    private static boolean safeExecuteTransaction(
            @NonNull FragmentActivity activity,
            @NonNull TransactionBuilder transactionBuilder,
            @NonNull CommitStrategy strategy,
            @NonNull String operationName) {

        // The activity is checked before anything is built, so a blocked call never creates a
        // transaction.
        SafetyCheckResult safetyCheck = checkSafety(activity);
        if (!safetyCheck.isSafe()) {
            Log.w(TAG, String.format("Fragment %s blocked: %s", operationName, safetyCheck.getReason()));
            return false;
        }

        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = transactionBuilder.buildTransaction(fm);

            if (transaction == null) {
                Log.e(TAG, String.format("Failed to build transaction for %s", operationName));
                return false;
            }

            // Check again if state is saved before commit
            if (fm.isStateSaved()) {
                Log.w(TAG, String.format("FragmentManager state saved before %s execution, using safe strategy", operationName));
                // Switching strategy here means the commit below does not throw for saved state,
                // and the closing logs report the strategy actually used.
                strategy = CommitStrategy.COMMIT_ALLOWING_STATE_LOSS;
            }

            // commitTransaction catches its own exceptions and returns false, so a failed commit
            // reaches the else branch below rather than the catch clauses.
            boolean success = commitTransaction(transaction, strategy, operationName);

            if (success) {
                Log.d(TAG, String.format("Fragment %s executed successfully with strategy: %s", operationName, strategy));
            } else {
                Log.e(TAG, String.format("Fragment %s failed with strategy: %s", operationName, strategy));
            }

            return success;

        } catch (IllegalStateException e) {
            Log.e(TAG, String.format("IllegalStateException during %s: %s", operationName, e.getMessage()), e);

            // Retries at most once: the recursive call passes COMMIT_ALLOWING_STATE_LOSS, so if
            // that attempt throws again, this condition is false and recursion stops. The retry
            // reruns both checkSafety and the builder.
            if (strategy != CommitStrategy.COMMIT_ALLOWING_STATE_LOSS) {
                Log.w(TAG, String.format("Retrying %s with COMMIT_ALLOWING_STATE_LOSS strategy", operationName));
                return safeExecuteTransaction(activity, transactionBuilder, CommitStrategy.COMMIT_ALLOWING_STATE_LOSS, operationName);
            }
            return false;

        } catch (Exception e) {
            // Any other exception is logged and reported as false, never rethrown.
            Log.e(TAG, String.format("Unexpected exception during %s", operationName), e);
            return false;
        }
    }

    /**
     * Returns true when the chosen commit method returns without throwing; this does not confirm
     * that the fragment was attached. A null strategy makes the switch throw NullPointerException,
     * which the catch turns into false.
     */
    private static boolean commitTransaction(@NonNull FragmentTransaction transaction,
            @NonNull CommitStrategy strategy,
            @NonNull String operationName) {
        try {
            switch (strategy) {
                case COMMIT:
                    transaction.commit();
                    return true;

                case COMMIT_ALLOWING_STATE_LOSS:
                    transaction.commitAllowingStateLoss();
                    return true;

                case COMMIT_NOW:
                    transaction.commitNow();
                    return true;

                case COMMIT_NOW_ALLOWING_STATE_LOSS:
                    transaction.commitNowAllowingStateLoss();
                    return true;

                default:
                    // Not reached with the four current constants; it only applies if a constant
                    // is added without a matching case.
                    Log.e(TAG, "Unknown commit strategy: " + strategy);
                    return false;
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("Failed to commit transaction for %s with strategy %s", operationName, strategy), e);
            return false;
        }
    }

}
