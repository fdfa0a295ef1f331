/*
 * Application subclass whose initBuildConfig override logs the build type and hands the build
 * type, landscape flag, platform name and fixed package values to the ShancApp base class.
 */
package com.sz.junenghuan.game;

import android.util.Log;

import com.lansara.shancunity.ShancApp;

public class MyApplication extends ShancApp {
    private static final String TAG = "MyApplication";
    @Override
    public void initBuildConfig() {
        Log.e(TAG, "------------- App BUILD_TYPE=" + com.sz.junenghuan.game.BuildConfig.BUILD_TYPE + " ---------------");
        setBuildType(com.sz.junenghuan.game.BuildConfig.BUILD_TYPE);
        setLandscape(com.sz.junenghuan.game.BuildConfig.isLandscape);
        initPlatform("transsion");
        initUMeng("", "", "com.sz.junenghuan.game");

    }
}
