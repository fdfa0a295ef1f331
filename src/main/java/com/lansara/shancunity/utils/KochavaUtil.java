package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Kochava statistics: each call goes to the Kochava module (com.lansara.analytics.kochava.KochavaHelper)
 * by name; logged and skipped when the build has none.
 */
public class KochavaUtil {
    private static final String TAG = "KochavaUtil";

    public static void init(Context context) {
        call("init", context);
    }

    private static void call(String method, Context context) {
        try {
            Class.forName("com.lansara.analytics.kochava.KochavaHelper").getMethod(method, Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no Kochava module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
