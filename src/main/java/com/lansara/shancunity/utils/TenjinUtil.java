package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Tenjin statistics: each call goes to the Tenjin module (com.lansara.analytics.tenjin.TenjinHelper)
 * by name; logged and skipped when the build has none.
 */
public class TenjinUtil {
    private static final String TAG = "TenjinUtil";
    private static final String MODULE = "com.lansara.analytics.tenjin.TenjinHelper";

    public static void init(Context context) {
        AnalyticsModule.call(TAG, MODULE, "init", AnalyticsModule.CONTEXT, context);
    }

    /**
     * Each call names a module method and its parameter types; the module needs
     * onAppStart(Context) and onAppExit(Context) to match.
     */
    public static void onAppStart(Context context) {
        AnalyticsModule.call(TAG, MODULE, "onAppStart", AnalyticsModule.CONTEXT, context);
    }

    public static void onAppExit(Context context) {
        AnalyticsModule.call(TAG, MODULE, "onAppExit", AnalyticsModule.CONTEXT, context);
    }
}
