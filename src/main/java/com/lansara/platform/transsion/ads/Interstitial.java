/*
 * Shows an interstitial ad through AdHelper, limited by a configured minimum interval and
 * optionally preceded by a countdown. loadAd checks the interval against the static lastShowTime
 * and records the new time. It then calls showInter directly, or after ShowCountdown finishes.
 * showInter shows the ad when AdHelper reports it ready, hiding the banner and native ad while it
 * is on screen; otherwise it starts a load and reports error 0 at once.
 */
package com.lansara.platform.transsion.ads;

import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.ads.enums.EnumAdCountdownType;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

public class Interstitial extends BaseAdPlatform{
    private static final String TAG = Interstitial.class.getSimpleName();
    private String countdownType;

    private int interval;
    /**
     * Static, so the interval is shared by all Interstitial instances.
     */
    private static long lastShowTime;


    @Override
    protected boolean initParams() {
        // The interval param is in seconds and is stored in milliseconds, so 30 becomes 30000; 0
        // turns the limit off.
        interval = getAdParam("interval", 0) * 1000;
        countdownType = getAdParam("countdown_type", EnumAdCountdownType.none.name());
        return true;
    }

    @Override
    public void handlePreload(String isPreload, int adIndex, BaseAd.OnPreloadSuccess preloadLisener) {
        if(!"1".equals(isPreload)){
            return;
        }
        AdPreload.isInterstitialNeed = true;
        AdPreload.preloadInterstitial();
    }

    @Override
    public void loadAd() {
        // A call inside the interval returns without any onUnityAd callback. The time is recorded
        // before the countdown and the readiness check, so a call that ends not ready, or with a
        // cancelled countdown, still starts a new interval.
        if(interval > 0 && System.currentTimeMillis() - lastShowTime < interval){
            Log.w(TAG, "Last show time is less than "+interval+"ms.");
            return;
        }
        lastShowTime = System.currentTimeMillis();
        if(EnumAdCountdownType.none.name().equals(countdownType)){
            showInter();
            return;
        }
        ShowCountdown(countdownType, 3, "",new OnCountdownCallback() {
            @Override
            public void Finish() {
                showInter();
            }

            // Cancelling the countdown shows nothing and fires no callback.
            @Override
            public void Cancel() {

            }
        });
    }

    private void showInter(){
        if(AdHelper.isInterstitialReady()){
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdHelper.showInterstitial(ScApp.getMainActivity(), new GameAdShowListener() {
                        @Override
                        public void onShow() {
                            Log.i(TAG, "Interstitial show");
                            Banner.hideTemp();
                            // A fresh Native instance can hide the current native ad because
                            // Native.hideAd finds the frame by its view id in the decor view and
                            // uses no instance fields.
                            new Native().hideAd();
                            onUnityAdPresent();
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "Interstitial close");
                            onUnityAdDismissed();
                            Banner.showTemp();
                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "Interstitial onClick");
                            onUnityAdClick();
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "Interstitial onAdImpression");
                        }

                        @Override
                        public void onShowFailed(int code, String message) {
                            Log.e(TAG, "Interstitial show fail " + code + " " + message);
                            onUnityAdError(code);
                            Banner.showTemp();
                        }
                    });
                }
            });

        }else {
            Log.i(TAG, "Interstitial ad is not ready!");
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The load result is only logged. onUnityAdError(0) below runs right after
                    // this is posted, before the load can finish, so the caller has to request the
                    // ad again later.
                    AdHelper.loadInterstitial(ScApp.getMainActivity(), new GameAdLoadListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.d(TAG, "AdHelper preloadAd Success");
                        }

                        @Override
                        public void onAdFailedToLoad(int code, String message) {

                            Log.d(TAG, "AdHelper preloadAd failed:" + code + ", " + message);
                        }
                    });
                }
            });
            onUnityAdError(0);
        }
    }

}
