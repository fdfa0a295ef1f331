package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

import com.lansara.core.utils.StringUtils;

/**
 * UMeng statistics: off while the app key is empty (as in this build); otherwise each call goes to
 * the UMeng module (com.lansara.analytics.umeng.UmengHelper) by name, logged and skipped when the
 * build has none. The ad request report (onEventSend) always goes to the Transsion analytics.
 */
public class UmengUtil {
    private static final String TAG = "UmengUtil";
    private static final String MODULE = "com.lansara.analytics.umeng.UmengHelper";
    /**
     * Empty until preInitUMeng stores a key; while it stays empty every call below is skipped.
     */
    private static String appKey = "";

    public static void preInitUMeng(Context context, String key, String channel, String secret) {
        // Stored before the call so that preInit itself passes the empty-key check; an empty key
        // turns all later calls off.
        appKey = key;
        call("preInit", new Class<?>[]{Context.class, String.class, String.class, String.class}, context, key, channel, secret);
    }

    public static void initUMeng(Context context) {
        call("init", AnalyticsModule.CONTEXT, context);
    }

    public static void onAppStart(Context context) {
        call("onAppStart", AnalyticsModule.CONTEXT, context);
    }

    public static void onAppExit(Context context) {
        call("onAppExit", AnalyticsModule.CONTEXT, context);
    }

    public static void onEventSend(Context context, String eventId, String key, String value) {
        call("onEvent", new Class<?>[]{Context.class, String.class, String.class, String.class}, context, eventId, key, value);
        // Outside call(), so this report goes to the Transsion analytics even when UMeng is off.
        TranssionAnalyticsUtil.tracker(eventId, key, value);
    }

    private static void call(String method, Class<?>[] types, Object... args) {
        if (StringUtils.isEmpty(appKey)) {
            Log.i(TAG, "UMeng is off (empty app key), skip " + method);
            return;
        }
        AnalyticsModule.call(TAG, MODULE, method, types, args);
    }
}
