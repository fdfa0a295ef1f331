/*
 * Drives a Hisavana interstitial through InterstitialAdHandler, using its loading, loaded,
 * context, stats and retry helpers. setLoadListener creates the BridgeAdListener that loadAd later
 * places in the request body, so it must come first. Each load builds a new TInterstitialAd on the
 * application context from the interstitial unit id in AdInitializer. BridgeAdListener reports
 * events and forwards them to the game's load and show listeners. It retries failed loads when
 * RetryConfig allows and loads the next ad after a close when interstitial preloading is on.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.constant.RetryConfig;
import com.transsion.gamead.impl.InterstitialAdHandler;
import com.transsion.gamead.proguard.AdLogger;

public class InterstitialAdBridge extends InterstitialAdHandler{

    private static final String TAG = "GAD_Interstitial";

    private TInterstitialAd interstitialAd;
    private BridgeAdListener listener;

    @Override
    protected void destroyAd() {
        // The reference is nulled after destroy, so isReady returns false until a new load
        // completes.
        if(null != interstitialAd){
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if(null != listener){
            listener = null;
        }
        AdLogger.debug(TAG,"Interstitial was destroy by hs.");
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.hasAd();
    }

    @Override
    protected void loadAd() {
        loading = true;
        String adId = AdInitializer.get().interstitialAdUnitId;
        // A null context means the handler was torn down. cleanUp runs, and the load listener gets
        // no callback.
        if(context == null){
            AdLogger.error(TAG, "Can not get context,maybe interstitial is on destroy.");
            cleanUp();
        }else {
            AdLogger.debug(TAG, "Call load interstitial ad by hs , the ad unit = "+adId);
            interstitialAd = new TInterstitialAd(context.getApplicationContext(),adId);
            TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdListener(listener).build();
            interstitialAd.setRequestBody(adRequestBody);
            interstitialAd.loadAd();
        }
    }

    @Override
    protected void setLoadListener(GameAdLoadListener loadListener) {
        // Each call replaces the listener and drops any show listener from earlier shows.
        // destroyAd sets it null, so a loadAd after that sends a request without one.
        listener = new BridgeAdListener();
        listener.setLoadListener(loadListener);
    }

    @Override
    protected void onRetryFailed(int errCode, String errMsg, GameAdLoadListener loadListener) {
        AdLogger.error(TAG, "Retry much times! Stop to retry.");
        if(null != loadListener){
            loadListener.onAdFailedToLoad(errCode,errMsg);
        }
    }

    @Override
    protected void showAd(Activity activity, GameAdShowListener showListener) {
        AdLogger.debug(TAG, "Call show interstitial ad by hs, the ad unit = "+AdInitializer.get().interstitialAdUnitId);
        // Attaching the show listener before show lets this display's callbacks reach the caller.
        if(null != listener){
            listener.setShowListener(showListener);
        }
        interstitialAd.show(activity);
    }

    private class BridgeAdListener extends TAdListener {

        private GameAdLoadListener loadListener;
        private GameAdShowListener showListener;

        public void setLoadListener(GameAdLoadListener loadListener){
            this.loadListener = loadListener;
        }
        public void setShowListener(GameAdShowListener showListener){
            this.showListener = showListener;
        }

        public void onClicked(int source) {
            AdLogger.info(TAG,"On interstitial ad was click by hs.");
            stats.clickEvent().send();
            if(null != showListener){
                showListener.onClick();
            }
        }

        public void onClosed(int source) {
            AdLogger.info(TAG, "On interstitial ad was close by hs.");
            stats.closeEvent().send();
            // The game hears onClose before the next preload starts.
            if(null != showListener){
                showListener.onClose();
            }
            if(AdConfigHelper.canInterstitialPreload()){
                AdLogger.debug(TAG,"Auto load next interstitial by hs.");
                loadAd();
            }
        }

        public void onError(TAdErrorCode tAdErrorCode) {
            int errCode = tAdErrorCode.getErrorCode();
            String errMsg = tAdErrorCode.getErrorMessage();
            AdLogger.error(TAG, "On interstitial ad error by hs, the code = "
                    +errCode+",the message = "+errMsg);
            stats.loadEvent(false).send();
            loading = false;
            // Without a context the error is final. It reaches the load listener once, and the
            // handler is cleaned up with no retry.
            if(context == null){
                AdLogger.debug(TAG, "Can not get context,maybe reward is on destroy. Stop to retry.");
                if(null != loadListener){
                    loadListener.onAdFailedToLoad(errCode, errMsg);
                }
                cleanUp();
            }else {
                loaded = false;
                // With retries enabled, the error goes to retryLoad rather than straight to the
                // load listener.
                if(RetryConfig.getInstance().isRetryEnabled()){
                    retryLoad(errCode,errMsg,loadListener);
                }else {
                    if(null != loadListener){
                        loadListener.onAdFailedToLoad(errCode,errMsg);
                    }
                }
            }
        }

        @Override
        public void onLoad() {
            super.onLoad();
            AdLogger.debug(TAG,"On internal ad was loaded by hs.");
            // A load that finishes after teardown is dropped through cleanUp and reports no
            // success.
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

        public void onShow(int source) {
            AdLogger.info(TAG, "On interstitial ad was show by hs. The ad source = "+source);
            stats.showEvent(true).send();
            if(null != showListener){
                showListener.onShow();
            }
        }
    }
}
