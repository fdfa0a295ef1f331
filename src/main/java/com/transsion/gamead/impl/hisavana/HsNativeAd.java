/*
 * Lets the native ad slot be built and called through NativeAdImpl without ever requesting an ad
 * from Hisavana.
 */
package com.transsion.gamead.impl.hisavana;

import android.util.Log;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.NativeAdImpl;
import com.transsion.gamead.proguard.NativeReporter;

/**
 * Native placeholder. loadAd always fails with code 3 "no ad", showAd always fails with -3 "not
 * ready", and prepare and release do nothing.
 */
public class HsNativeAd extends BaseGameAd implements NativeAdImpl {
    private static final String TAG = "GameNativeAd";
    private final String adUnitId;

    static {
        if (!AdInitializer.get().debugMode) {
            Log.isLoggable(TAG, Log.VERBOSE);
        }
    }

    public HsNativeAd(){
        super(TAG);
        // The native unit id is read once at construction, and no request is ever made with it.
        adUnitId = AdUnitIds.getNativeAdUnitId();
        new NativeReporter(adUnitId);
    }

    @Override
    protected void prepare() {

    }

    @Override
    public void loadAd(GameAdLoadListener loadListener) {
        // A null listener makes the call a no-op; no retry or later callback follows.
        if(null != loadListener){
            loadListener.onAdFailedToLoad(3,"no ad");
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void showAd(GameNativeAdView adView, final GameNativeAdViewBinder nativeAdViewBinder, GameAdShowListener showListener) {
        if(null != showListener){
            showListener.onShowFailed(-3,"not ready");
        }
    }
}
