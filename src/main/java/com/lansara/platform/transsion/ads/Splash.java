/*
 * Splash ad entry point that shows no ad itself: init only keeps the activity, and loadAd goes
 * straight to goMainActivity.
 */
package com.lansara.platform.transsion.ads;

import android.app.Activity;
import android.util.Log;

import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdSplash;
import com.lansara.core.ads.inter.UnityAdCallback;

public class Splash extends BaseAdSplash {
    private static final String TAG = "Splash";

    @Override
    protected boolean initParams() {
        return true;
    }


    @Override
    public void init(Activity activity, String gpsCountry, UnityAdCallback unityAdCallback) {
        // splashActivity is the only state set; gpsCountry and the callback are not stored.
        splashActivity = activity;
    }

    @Override
    public void handlePreload(String isPreload, int adIndex, BaseAd.OnPreloadSuccess preloadLisener) {
        // Only logs a message; the preload flag and listener are ignored.
        Log.i(TAG, "Splash在application中预加载，方法在AdInit中");
    }

    @Override
    public void loadAd() {
        fetchSplashAd();
    }

    private void fetchSplashAd() {
        goMainActivity();
    }

    /**
     * These lifecycle hooks are left empty.
     */
    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
