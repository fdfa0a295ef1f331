package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Firebase statistics: each call goes to the Firebase module (com.lansara.analytics.firebase.FirebaseHelper)
 * by name; logged and skipped when the build has none.
 */
public class FirebaseUtil {
    private static final String TAG = "FirebaseUtil";
    /**
     * Looked up by this name on each call; if the class is renamed, every call logs and skips.
     */
    private static final String MODULE = "com.lansara.analytics.firebase.FirebaseHelper";

    public static void onAppStart(Context context) {
        AnalyticsModule.call(TAG, MODULE, "onAppStart", AnalyticsModule.CONTEXT, context);
    }

    public static void onAppExit(Context context) {
        AnalyticsModule.call(TAG, MODULE, "onAppExit", AnalyticsModule.CONTEXT, context);
    }
}
