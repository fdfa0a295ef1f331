/*
 * Keeps process-wide app state in static fields: build type, landscape and VIP flags, platform
 * info, the main and entry activities, and the application context. Build type, entry activity and
 * context have protected setters, so a subclass or same-package code must supply them, and
 * getContext returns null until setsContext runs. onCreate initializes Utils and bumps a launch
 * counter in the default shared preferences, which getAppLaunchTimes reads back.
 */
package com.lansara.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lansara.core.utils.SPUtils;
import com.lansara.core.utils.Utils;

import org.json.JSONObject;

public class ScApp extends Application {

    public static Class<? extends Activity> enterActivityCls;
    public static String PLATFORM = "";
    // 当前的构建类型
    // 当前构建类型为release时，统计SDK才会生效
    private static String BUILD_TYPE = "";
    private static Application sContext;
    private static boolean isLandscape = true;
    private static boolean isVip = false;
    private static JSONObject platformInfo;
    private static Activity mainActivity;

    private static final String TAG = "ScApp";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        SharedPreferences sp = SPUtils.getDefaultSharedPreferences(getApplicationContext());
        // A missing count reads as 0, so the first launch stores 1, and a stored 2 becomes 3.
        int time = SPUtils.getInt(sp, "shanc_app_launch_times", 0);
        SPUtils.put(sp, "shanc_app_launch_times", time+1);
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    protected static void setEnterActivityCls(Class<? extends Activity> activity) {
        enterActivityCls = activity;
    }

    protected static void setBuildType(String type) {
        BUILD_TYPE = type;
    }

    public static void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public static boolean isDebug() {
        Log.d(TAG, "Application.BUILD_TYPE=" + BUILD_TYPE);
        return "debug".equals(BUILD_TYPE);
    }

    public static boolean isStaging() {
        Log.d(TAG, "Application.BUILD_TYPE=" + BUILD_TYPE);
        return "staging".equals(BUILD_TYPE);
    }

    /**
     * Each call logs the build type, so callers such as the analytics tracker add a log line per
     * event.
     */
    public static boolean isRelease() {
        Log.d(TAG, "Application.BUILD_TYPE=" + BUILD_TYPE);
        return "release".equals(BUILD_TYPE);
    }

    protected void setsContext(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isLandscape() {
        return isLandscape;
    }

    public static boolean isVip() {
        return isVip;
    }

    public static void setIsVip(boolean isVip) {
        ScApp.isVip = isVip;
    }

    public static JSONObject getPlatformInfo() {
        return platformInfo;
    }

    public static void setPlatformInfo(JSONObject info){
        platformInfo = info;
    }

    public static Activity getMainActivity(){
        // Falls back to Utils.getActivity when no main activity was set or it was set to null.
        if (mainActivity == null){
            return Utils.getActivity();
        }
        return mainActivity;
    }

    public static Class<?> getEnterActivityCls(){
        return enterActivityCls;
    }

    public static int getAppLaunchTimes(){
        // Defaults to 1 rather than 0, the count onCreate stores on first launch; it relies on
        // getContext, so setsContext must have run first.
        SharedPreferences sp = SPUtils.getDefaultSharedPreferences(getContext());
        return SPUtils.getInt(sp, "shanc_app_launch_times", 1);
    }
}
