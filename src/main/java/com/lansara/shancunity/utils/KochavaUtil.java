package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Kochava statistics: each call goes to the Kochava module (com.lansara.analytics.kochava.KochavaHelper)
 * by name; logged and skipped when the build has none.
 */
public class KochavaUtil {
    private static final String TAG = "KochavaUtil";
    private static final String MODULE = "com.lansara.analytics.kochava.KochavaHelper";

    /**
     * The method is looked up by this name and these parameter types, so both must match the
     * module's init.
     */
    public static void init(Context context) {
        AnalyticsModule.call(TAG, MODULE, "init", AnalyticsModule.CONTEXT, context);
    }
}
