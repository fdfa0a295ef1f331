/*
 * Shows a rewarded ad through AdHelper and reports whether the user earned the reward. When
 * AdHelper reports the ad ready, loadAd shows it on the UI thread and hides the banner and native
 * ad while it is on screen. Otherwise it reports error 0, shows a toast and starts a new load. The
 * isReward flag links onUserEarnedReward to onClose, which reports either a skip or a dismissal.
 */
package com.lansara.platform.transsion.ads;

import android.util.Log;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;

public class Reward extends BaseAdPlatform {
    private static final String TAG = "Reward";
    /**
     * Set only by onUserEarnedReward and reset on each show and close, so onClose can tell a
     * completed view from a skipped one.
     */
    private boolean isReward;

    @Override
    protected boolean initParams() {
        return true;
    }

    @Override
    public void handlePreload(String isPreload, int adIndex, BaseAd.OnPreloadSuccess preloadLisener) {
        if(!"1".equals(isPreload)){
            return;
        }
        AdPreload.isRewardNeed = true;
        AdPreload.preloadReward();
    }

    @Override
    public void loadAd() {
        if(AdHelper.isRewardReady()){
            isReward = false;
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdHelper.showReward(ScApp.getMainActivity(), new GameAdRewardShowListener() {
                        @Override
                        public void onShow() {
                            Log.i(TAG, "Reward show");
                            Banner.hideTemp();
                            // Native.hideAd finds its frame by view id, so a new instance hides
                            // whatever native ad is shown.
                            new Native().hideAd();
                            onUnityAdPresent();
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "Reward close");
                            // onUnityAdComplete fires when the reward is earned, and onClose then
                            // sends onUnityAdDismissed; closing without a reward sends only
                            // onUnityAdSkip.
                            if(!isReward){
                                onUnityAdSkip();
                            } else {
                                onUnityAdDismissed();
                            }
                            isReward = false;
                            Banner.showTemp();
                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "Reward onClick");
                            onUnityAdClick();
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "Reward onAdImpression");
                        }

                        @Override
                        public void onShowFailed(int code, String message) {
                            Log.i(TAG, "Reward show fail " + code + " " + message);
                            onUnityAdError(code);
                            // A failed show also tells the user with a toast and calls
                            // Banner.showTemp, as onClose does.
                            Utils.showToastOnUiThread(ScApp.getMainActivity(), "No video, please try again later.");
                            Banner.showTemp();
                        }

                        @Override
                        public void onUserEarnedReward(GameRewardItem gameRewardItem) {
                            Log.i(TAG, "Reward onUserEarnedReward " + gameRewardItem.getType() + " " + gameRewardItem.getAmount());
                            isReward = true;
                            onUnityAdComplete();
                        }
                    });
                }
            });
        }else {
            Log.i(TAG, "Reward ad is not ready!");
            // The error and toast come before the load is posted, and the load result is only
            // logged, so the caller must call loadAd again once the ad has loaded.
            onUnityAdError(0);
            Utils.showToastOnUiThread(ScApp.getMainActivity(), "Not ready, please try again later.");
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdHelper.loadReward(ScApp.getMainActivity(), new GameAdLoadListener() {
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
        }
    }
}
