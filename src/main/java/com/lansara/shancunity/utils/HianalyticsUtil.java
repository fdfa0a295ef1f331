package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Hianalytics statistics: each call goes to the Hianalytics module (com.lansara.analytics.hianalytics.HianalyticsHelper)
 * by name; logged and skipped when the build has none.
 */
public class HianalyticsUtil {
    private static final String TAG = "HianalyticsUtil";
    private static final String MODULE = "com.lansara.analytics.hianalytics.HianalyticsHelper";

    public static void init(Context context) {
        // Called by reflection; without the Hianalytics module this only logs.
        AnalyticsModule.call(TAG, MODULE, "init", AnalyticsModule.CONTEXT, context);
    }
}
