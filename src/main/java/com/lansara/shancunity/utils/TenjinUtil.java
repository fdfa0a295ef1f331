package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Tenjin statistics: each call goes to the Tenjin module (com.lansara.analytics.tenjin.TenjinHelper)
 * by name; logged and skipped when the build has none.
 */
public class TenjinUtil {
    private static final String TAG = "TenjinUtil";

    public static void init(Context context) {
        call("init", context);
    }

    public static void onAppStart(Context context) {
        call("onAppStart", context);
    }

    public static void onAppExit(Context context) {
        call("onAppExit", context);
    }

    private static void call(String method, Context context) {
        try {
            Class.forName("com.lansara.analytics.tenjin.TenjinHelper").getMethod(method, Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no Tenjin module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
