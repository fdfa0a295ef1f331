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
    private static String appKey = "";

    public static void preInitUMeng(Context context, String key, String channel, String secret) {
        appKey = key;
        call("preInit", new Class<?>[]{Context.class, String.class, String.class, String.class}, context, key, channel, secret);
    }

    public static void initUMeng(Context context) {
        call("init", new Class<?>[]{Context.class}, context);
    }

    public static void onAppStart(Context context) {
        call("onAppStart", new Class<?>[]{Context.class}, context);
    }

    public static void onAppExit(Context context) {
        call("onAppExit", new Class<?>[]{Context.class}, context);
    }

    public static void onEventSend(Context context, String eventId, String key, String value) {
        call("onEvent", new Class<?>[]{Context.class, String.class, String.class, String.class}, context, eventId, key, value);
        TranssionAnalyticsUtil.tracker(eventId, key, value);
    }

    private static void call(String method, Class<?>[] types, Object... args) {
        if (StringUtils.isEmpty(appKey)) {
            Log.i(TAG, "UMeng is off (empty app key), skip " + method);
            return;
        }
        try {
            Class.forName("com.lansara.analytics.umeng.UmengHelper").getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no UMeng module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
