package com.lansara.shancunity.utils;

import android.content.Context;
import android.util.Log;

/**
 * Firebase statistics: each call goes to the Firebase module (com.lansara.analytics.firebase.FirebaseHelper)
 * by name; logged and skipped when the build has none.
 */
public class FirebaseUtil {
    private static final String TAG = "FirebaseUtil";

    public static void onAppStart(Context context) {
        call("onAppStart", context);
    }

    public static void onAppExit(Context context) {
        call("onAppExit", context);
    }

    private static void call(String method, Context context) {
        try {
            Class.forName("com.lansara.analytics.firebase.FirebaseHelper").getMethod(method, Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "no Firebase module in this build, skip " + method);
        } catch (Exception e) {
            Log.e(TAG, method + " err:" + e.toString());
        }
    }
}
