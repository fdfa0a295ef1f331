package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Reaches the Transsion analytics module (com.lansara.analytics.transsion.GameAnalyticsHelper) by
 * name, as the platform helpers reach theirs; a build without it logs and skips.
 */
public class TranssionAnalyticsUtil {
    private static final String TAG = "TranssionAnalyticsUtil";

    public static void init(Context context) {
        call("init", new Class<?>[]{Context.class}, context);
    }

    public static void tracker(String action, String itemName, String extraData) {
        call("tracker", new Class<?>[]{String.class, String.class, String.class}, action, itemName, extraData);
    }

    private static void call(String method, Class<?>[] types, Object... args) {
        try {
            Class.forName("com.lansara.analytics.transsion.GameAnalyticsHelper").getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no transsion analytics in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
