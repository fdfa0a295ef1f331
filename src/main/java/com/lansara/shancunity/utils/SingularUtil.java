package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Singular statistics: each call goes to the Singular module (com.lansara.analytics.singular.SingularHelper)
 * by name; logged and skipped when the build has none.
 */
public class SingularUtil {
    private static final String TAG = "SingularUtil";

    public static void init(Context context) {
        call("init", context);
    }

    private static void call(String method, Context context) {
        try {
            Class.forName("com.lansara.analytics.singular.SingularHelper").getMethod(method, Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no Singular module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
