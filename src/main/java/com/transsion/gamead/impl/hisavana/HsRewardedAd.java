/*
 * Adapts a Hisavana rewarded video to RewardAdHandler and drives its inherited loading, loaded,
 * context, stats and retry helpers. setLoadListener must run before loadAd, because loadAd puts
 * the current RewardAdListener into the request body. Each load builds a fresh TVideoAd on the
 * application context. The listener turns SDK callbacks into report events and calls on the game's
 * load and reward-show listeners. It retries failed loads through retryLoad when enabled and
 * reloads after a close when reward preloading is on.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TVideoAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.RetryConfig;
import com.transsion.gamead.impl.RewardAdHandler;
import com.transsion.gamead.proguard.AdLogger;

public class HsRewardedAd extends RewardAdHandler {

    private static final String TAG = "GAD_Reward";

    /**
     * Replaced on every loadAd; isReady and showAd read whichever instance was created last.
     */
    private TVideoAd rewardedVideoAd;
    private RewardAdListener listener;

    @Override
    protected void destroyAd() {
        AdLogger.debug(TAG,"On reward destroy by hs.");
        if(null != rewardedVideoAd){
            rewardedVideoAd.destroy();
        }
        loading = false;
        // Clearing the listener means a loadAd without a new setLoadListener builds a request with
        // no listener.
        listener = null;
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.hasAd();
    }

    @Override
    protected void loadAd() {
        loading = true;
        String adId = AdInitializer.get().rewardAdUnitId;
        // A null context means the handler was torn down. The load ends with cleanUp and no
        // callback to the load listener.
        if(context == null){
            loading = false;
            AdLogger.error(TAG, "Can not get context,maybe reward is on destroy by hs.");
            cleanUp();
        }else {
            AdLogger.debug(TAG, "Call load reward ad by hs , ad unit id = "+adId);
            rewardedVideoAd = new TVideoAd(context.getApplicationContext(), adId);
            TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(listener).build();
            rewardedVideoAd.setRequestBody(adRequestBody);
            rewardedVideoAd.loadAd();
        }
    }

    @Override
    protected void setLoadListener(GameAdLoadListener loadListener) {
        // A new listener each time drops the show listener set by earlier showAd calls.
        listener = new RewardAdListener();
        listener.setLoadListener(loadListener);
    }

    @Override
    protected void showAd(Activity activity, final GameAdRewardShowListener showListener) {
        AdLogger.debug(TAG, "Call show reward ad by hs.");
        // Attached before show so that callbacks from this display reach the caller.
        if(null != listener){
            listener.setRewardShowListener(showListener);
        }
        rewardedVideoAd.show(activity);
    }

    @Override
    protected void onRetryFailed(int errCode, String errMsg, GameAdLoadListener loadListener) {
        AdLogger.error(TAG, "Retry much times! Stop to retry.");
        if(null != loadListener){
            loadListener.onAdFailedToLoad(errCode,errMsg);
        }
    }

    private class RewardAdListener extends TAdListener {

        private GameAdLoadListener loadListener;
        private GameAdRewardShowListener rewardShowListener;

        public void setLoadListener(GameAdLoadListener loadListener){
            this.loadListener = loadListener;
        }
        public void setRewardShowListener(GameAdRewardShowListener rewardShowListener){
            this.rewardShowListener = rewardShowListener;
        }

        public void onClicked(int source) {
            AdLogger.info(TAG, "On click reward ad by hs.");
            stats.clickEvent().send();
            if(null != rewardShowListener){
                rewardShowListener.onClick();
            }
        }

        public void onClosed(int source) {
            AdLogger.info(TAG, "On close reward ad by hs.");
            stats.closeEvent().send();
            if(AdConfigHelper.canRewardPreload()){
                AdLogger.debug(TAG,"Auto load next reward ad by hs.");
                // Reloads with the same listener, so the existing load and show listeners keep
                // receiving callbacks.
                loadAd();
            }
            if(null != rewardShowListener){
                rewardShowListener.onClose();
            }
        }

        public void onError(TAdErrorCode tAdErrorCode) {
            int code = tAdErrorCode.getErrorCode();
            String msg = tAdErrorCode.getErrorMessage();
            AdLogger.error(TAG, "On load reward error by hs , the error code = "+code+", the error message = "+msg);
            stats.loadEvent(false).send();
            loading = false;
            // Without a context the error is final. The caller hears it once, and the handler is
            // cleaned up instead of retrying.
            if(context == null){
                AdLogger.debug(TAG, "Can not get context,maybe reward is on destroy. Stop to retry.");
                if(null != loadListener){
                    loadListener.onAdFailedToLoad(code, msg);
                }
                cleanUp();
            }else {
                loaded = false;
                // With retries enabled, the error goes to retryLoad instead of straight to the
                // load listener.
                if(RetryConfig.getInstance().isRetryEnabled()){
                    retryLoad(code,msg,loadListener);
                }else {
                    if(null != loadListener){
                        loadListener.onAdFailedToLoad(code,msg);
                    }
                }
            }
        }

        @Override
        public void onLoad() {
            super.onLoad();
            AdLogger.debug(TAG, "On load reward successful by hs.");
            // A load that finishes after teardown is dropped: loaded is left as it was and no
            // success is reported.
            if(context == null){
                AdLogger.error(TAG,"Internal ad was loaded,but context is null,maybe ad had bean destroy.");
                cleanUp();
            }else {
                loaded = true;
                resetRetry();
                stats.loadEvent(true).send();
                loading = false;
                if(null != loadListener){
                    loadListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onRewarded() {
            super.onRewarded();
            AdLogger.debug(TAG, "On get reward by hs.");
            stats.rewardEvent().send();
            if(null != rewardShowListener){
                // Every reward is reported as GameRewardItem.DEFAULT_REWARD; nothing from the SDK
                // callback is passed on.
                rewardShowListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
            }
        }

        public void onShow(int source) {
            if(null != rewardShowListener){
                rewardShowListener.onShow();
            }
            AdLogger.info(TAG, "On show reward ad by hs. The ad source = "+source);
            stats.showEvent(true).send();
        }
    }
}
