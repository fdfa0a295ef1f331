package com.lansara.core.utils.apps;

import android.app.Activity;
import android.os.Process;

public class AppUtil {
    private AppUtil() {
    }

    /**
     * Finishes the activity's task and removes it from recents, then ends the process.
     */
    public static void exitGameProcess(Activity activity) {
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
        // Kills the process even when activity is null.
        Process.killProcess(Process.myPid());
    }
}
