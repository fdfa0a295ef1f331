package com.transsion.gamead.proguard;

import android.util.Log;

/**
 * The ad SDK's log: one method per level, each writing the tag and message to the Android log.
 */
public final class AdLogger {
    /**
     * No instances; only the static level methods are used.
     */
    private AdLogger() {
    }

    /**
     * No filtering here: every call reaches the Android log.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
