package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Reaches the Transsion analytics module (com.lansara.analytics.transsion.GameAnalyticsHelper) by
 * name, as the platform helpers reach theirs; a build without it logs and skips.
 */
public class TranssionAnalyticsUtil {
    private static final String TAG = "TranssionAnalyticsUtil";
    private static final String MODULE = "com.lansara.analytics.transsion.GameAnalyticsHelper";

    public static void init(Context context) {
        AnalyticsModule.call(TAG, MODULE, "init", AnalyticsModule.CONTEXT, context);
    }

    /**
     * The three String types must match the module's tracker; UmengUtil.onEventSend reports here
     * even while UMeng is off.
     */
    public static void tracker(String action, String itemName, String extraData) {
        AnalyticsModule.call(TAG, MODULE, "tracker", new Class<?>[]{String.class, String.class, String.class}, action, itemName, extraData);
    }
}
