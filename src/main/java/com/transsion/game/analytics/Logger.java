package com.transsion.game.analytics;

import android.util.Log;

/**
 * GameAnalytics' log; debug lines show only when it runs in test mode.
 */
class Logger {
    /**
     * False by default, so debug lines stay hidden until setDebug(true); info and warn always log.
     */
    private static boolean debug;

    static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
