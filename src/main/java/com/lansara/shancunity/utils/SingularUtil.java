package com.lansara.shancunity.utils;

import android.content.Context;

/**
 * Singular statistics: each call goes to the Singular module (com.lansara.analytics.singular.SingularHelper)
 * by name; logged and skipped when the build has none.
 */
public class SingularUtil {
    private static final String TAG = "SingularUtil";
    private static final String MODULE = "com.lansara.analytics.singular.SingularHelper";

    /**
     * The module's init is found by this name and the Context type; renaming either side breaks
     * the lookup.
     */
    public static void init(Context context) {
        AnalyticsModule.call(TAG, MODULE, "init", AnalyticsModule.CONTEXT, context);
    }
}
