/*
 * Launches the demo the way the platform would and prints what appears, asserting nothing itself.
 * It finds the launcher activity through the package manager, builds it, and lets the main
 * looper's clock run 500 ms so the splash can start its next activity. It then builds that
 * activity from the intent the splash started. Finally it prints every text, button label and
 * input hint in that activity's view tree, followed by the latest alert dialog's title and
 * message.
 */
package com.lanneza.third.fx.lianyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the demo app in its host as Android would: the launcher activity, then the one it opens,
 * and prints what the screen holds.
 * Run: mvn -B -q test -Dtest=FxDemoRun
 */
@RunWith(RobolectricTestRunner.class)
public class FxDemoRun {

    @Test
    public void run() throws Exception {
        // MAIN with LAUNCHER, limited to the app's own package, matches the activity a launcher
        // would open.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is used; an app with no launcher activity fails here with an exception.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("launcher: " + launcher.activityInfo.name);
        // `setup` runs create, start, post-create, resume and visible, as a real launch would.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
        // `idleFor` moves the main looper's clock forward, so the splash's delayed start of the
        // next activity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Returns the intent the splash started and removes it from the shadow's queue; if nothing
        // was started, `getComponent` below fails on null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // Building from the started intent keeps its extras for the next activity.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs whatever the new activity posted while starting, such as a dialog, before the
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen of " + main.getClass().getSimpleName() + ":");
        print(main.getWindow().getDecorView());
        // The latest alert dialog shown during the run; if none was shown, `shadowOf` gets null
        // and the next line fails.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("dialog: " + dialog.getTitle() + " - " + dialog.getMessage());
    }

    private static void print(View view) {
        // EditText is checked before TextView because an EditText is a TextView; this way inputs
        // print their hint, not their text. Views that are neither a TextView nor a ViewGroup
        // print nothing.
        if (view instanceof EditText) {
            System.out.println("  [input] " + ((EditText) view).getHint());
        } else if (view instanceof TextView) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the printout follows the layout from
            // top to bottom.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
