/*
 * Base for launch-screen ads: subclasses get the splash activity through their own init overload
 * and follow its lifecycle through the abstract hooks. When the ad ends they call goMainActivity,
 * which opens the class set with setMainActivityCls.
 */
package com.lansara.core.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lansara.core.ads.inter.UnityAdCallback;

/**
 * 开屏广告基类
 */
public abstract class BaseAdSplash extends BaseAd {
    private static final String TAG = "BaseAdSplash";

    protected Activity splashActivity;

    /**
     * 初始化开屏广告
     * @param splashActivity 启动画面的Activity
     * @param splashConfigId 广告Id
     * @param unityAdCallback 开屏广告回调
     */
    public abstract void init(
        Activity splashActivity,
        String splashConfigId,
        UnityAdCallback unityAdCallback);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "no need");
    }


    protected void goMainActivity() {
        Log.i(TAG, "jump into main Activity");
        if (mainActivityCls == null) {
            Log.e(TAG, "必须在 Application 中 调用 setMainActivityCls(MainActivity.class); 设置主Activity");
            return;
        }
        // Finishing the splash after starting the main activity removes it from the back stack. If
        // mainActivityCls is unset, the method returns first and the splash stays open.
        splashActivity.startActivity(new Intent(splashActivity, mainActivityCls));
        splashActivity.finish();
    }

}
