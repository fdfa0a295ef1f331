// Replacement for the game core library's GameSDKUtils: only its LOG, a logger over
// android.util.Log with the tag "GameSDK".
package com.transsion.gamecore.util;

import android.util.Log;

public final class GameSDKUtils {
    public static final Logger LOG = new Logger("GameSDK");

    private GameSDKUtils() {
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, msg);
        }

        public void i(String msg) {
            Log.i(tag, msg);
        }

        public void w(String msg) {
            Log.w(tag, msg);
        }

        public void e(String msg) {
            Log.e(tag, msg);
        }
    }
}
