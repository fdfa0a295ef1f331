package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Hianalytics statistics: each call goes to the Hianalytics module (com.lansara.analytics.hianalytics.HianalyticsHelper)
 * by name; logged and skipped when the build has none.
 */
public class HianalyticsUtil {
    private static final String TAG = "HianalyticsUtil";

    public static void init(Context context) {
        call("init", context);
    }

    private static void call(String method, Context context) {
        try {
            Class.forName("com.lansara.analytics.hianalytics.HianalyticsHelper").getMethod(method, Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no Hianalytics module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
