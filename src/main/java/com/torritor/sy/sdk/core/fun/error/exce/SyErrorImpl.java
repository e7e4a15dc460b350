/*
 * Installs an app-wide crash handler and uploads exception reports to the log endpoint.
 * syErrorInitApplication wraps whatever default uncaught handler was already set. On a crash it
 * logs the error and reports it through throwErr, then shows a toast on the main thread. After a
 * three-second pause on a new thread, it passes the crash to the earlier handler and exits the
 * app. throwErr turns a throwable and its cause chain into one trace string and sends it with
 * device and app details. It calls the listener's finish when the request completes, whether it
 * succeeded or failed.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SySystemUncaughtException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;
import com.torritor.sy.sdk.core.listener.RequestFinishListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SyErrorImpl implements SyErrorEvent {

    public static final String TAG = "sy-err";

    private final UtilFactory utilFactory;

    public SyErrorImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void syErrorInitApplication(Application application) {
        // The existing default handler is captured before it is replaced, so the crash is still
        // passed on to it afterwards; when none was set, only the app exit runs.
        Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Log.e(TAG, "system Uncaught Exception", e);
            SySystemUncaughtException make = SySystemUncaughtException.make(t,e,application);
            // The crash is wrapped with its thread and the application and handed to the
            // single-argument throwErr overload.
            throwErr(make);
            // The toast is posted to the main looper because the crashing thread may be any thread
            // and may have no looper of its own.
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast.makeText(application, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
            });
            // The delay runs on a fresh thread, which leaves a window for the toast and the queued
            // report before the earlier handler runs and the app exits.
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (exceptionHandler != null) {
                    exceptionHandler.uncaughtException(t, e);
                }
                SyGlobalUtils.syUtil().exitApp(application);
            }).start();
        });
    }

    @Override
    public void throwErr(String msg, Throwable t, RequestFinishListener listener) {
        // Everything is inside a catch-all, so a failure while building or queuing the report is
        // only printed and never escapes into the crash handler that calls this.
        try {
            // Only the top throwable's message is sent as msg; causes contribute only to the
            // trace.
            String message = t.getMessage();
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            t.printStackTrace(printWriter);
            Throwable cause = t.getCause();
            // Each cause's full trace is appended again as its own block after the top trace,
            // walking getCause until it returns null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            // Closing flushes the PrintWriter into the StringWriter, so writer.toString() below
            // holds the complete text.
            printWriter.close();
            String trace = "";
            // With msg "pay failed", the trace becomes "pay failed\n" followed by the stack text;
            // a null or empty msg adds no prefix.
            if (!TextUtils.isEmpty(msg)) {
                trace += msg + "\n";
            }
            trace += writer.toString();
            this.utilFactory.http().log().throwErr(
                    new SyExceptionReq()
                            .setAppKey(utilFactory.base().appKey())
                            .setGameVersion(utilFactory.base().getAppVersionName())
                            .setSdkVersion(utilFactory.base().getSdkVersion())
                            .setMavenVersion("3.3.09")
                            .setDeviceType(Build.MODEL)
                            .setNetwork(utilFactory.http().netWorkType())
                            .setOp(utilFactory.http().getOperator())
                            .setOs("android")
                            .setOsVersion(Build.VERSION.RELEASE)
                            .setTrace(trace)
                            .setMsg(message)).enqueue(new EntityCallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody body) throws Exception {
                    // finish is called on both response and failure, so a caller waiting on it is
                    // released either way.
                    listener.finish();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.finish();
                }
            });
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }
}
