/*
 * Holds app-wide helpers: a main-thread Handler, the activity currently in front as tracked by
 * lifecycle callbacks, and small queries about the display, the network and the package.
 * topActivity is written only by the callbacks that init registers, so getActivity returns null
 * until init has run and an activity has been created. HttpUtils posts its results through
 * getMainHandler, and runOnUiThread lets worker threads reach the UI.
 */
package com.lansara.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Binding to Looper.getMainLooper() explicitly makes this Handler target the UI thread,
     * whichever thread first loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Activity topActivity;

    private Utils() {
    }

    /**
     * Tracks the activity in front from the app's activity lifecycle; ScApp registers it at start.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recording the activity on create as well as on resume makes it visible to
                // getActivity while its own onCreate is still running.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the current one, so
                // destroying an older activity in the back stack leaves the front activity in
                // place. Pausing or stopping never clears it.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /** The activity now in front (the last one created or resumed and not destroyed), or null. */
    public static Activity getActivity() {
        return topActivity;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously; from any other thread it runs later,
        // so a caller cannot assume it has finished when this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A Toast has to be created on a looper thread, which is why this variant routes the call
     * through runOnUiThread.
     */
    public static void showToastOnUiThread(final Context context, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(context, msg);
            }
        });
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** {width, height} of the display in px. */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pixel sizes follow the current orientation, so width and height swap when the device
        // rotates.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: for example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's versionName; "" when it cannot be read. */
    public static String getVerName(Context context) {
        try {
            // A missing package or any other failure is caught and yields "", but a versionName
            // that is unset in the manifest can still come back as null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "getVerName err:" + e);
            return "";
        }
    }
}
