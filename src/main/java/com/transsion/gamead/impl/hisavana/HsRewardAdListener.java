/*
 * Receives the SDK callbacks for a single TVideoAd request and turns them into state changes on
 * the owning HsGameRewardedAd, tracker events and calls to the owner's rewardListener. onLoad
 * publishes the loaded ad and may trigger a waiting show. onClosed drops the ad and can preload
 * the next one. onError cancels any waiting show and reports the load failure through the owner.
 */
package com.transsion.gamead.impl.hisavana;

import android.util.Log;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TVideoAd;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Load and show callbacks for one TVideoAd request. It forwards events to the owning HsGameRewardedAd
 * and its tracker.
 */
class HsRewardAdListener extends TAdListener {


    final HsGameRewardedAd owner;

    /**
     * The instance this listener was built for; onLoad publishes exactly this object into
     * owner.videoAd.
     */
    final TVideoAd ad;

    HsRewardAdListener(HsGameRewardedAd owner, TVideoAd ad) {
        this.owner= owner;
        this.ad = ad;
    }


    @Override
    public void onClicked(int source) {
        AdLogger.info("GAD_Reward", "On click reward ad by hs.");
        owner.tracker.clickEvent().send();
        if (owner.rewardListener != null) {
            owner.rewardListener.onClick();
        }
    }

    @Override
    public void onClosed(int source) {
        if (HsGameRewardedAd.debugEnabled) {
            Log.d("GameRewardedAd", "onClosed()-> " + source);
        }

        AdLogger.info("GAD_Reward", "On close reward ad by hs.");
        // Clearing the held ad first makes isReady false, which lets loadIfNotReady below start a
        // new request and sends any show made before that load finishes down the not-ready path.
        owner.videoAd = null;
        owner.tracker.closeEvent().send();

        if (AdConfigHelper.canRewardPreload()) {
            // preload the next rewarded ad
            HsGameRewardedAd.loadIfNotReady(owner, owner.loadListener);
            AdLogger.info("GAD_Reward", "Reload rewarded due to last ad close.");

        }
        if (owner.rewardListener != null) {
            owner.rewardListener.onClose();
        }

    }

    @Override
    public void onError(TAdErrorCode tAdErrorCode) {
        int errorCode = tAdErrorCode.getErrorCode();
        String errorMsg = tAdErrorCode.getErrorMessage();
        if (HsGameRewardedAd.debugEnabled) {
            Log.d("GameRewardedAd", "onError()-> errorCode = " + errorCode + " , errorMsg = " + errorMsg);
        }

        AdLogger.error("GAD_Reward", "On load reward error by hs , the error code = "
                + errorCode + ", the error message = " + errorMsg);
        // A failed load cancels any waiting show, so a later successful load will not show the ad
        // on its own.
        owner.pendingShow = false;
        owner.tracker.loadEvent(false).send();
        owner.notifyLoadFailed(errorCode, errorMsg, "On hS reward error.");
    }

    @Override
    public void onLoad() {
        super.onLoad();
        AdLogger.debug("GAD_Reward", "On load reward by hs callback.");

        if (HsGameRewardedAd.debugEnabled) {
            Log.d("GameRewardedAd", "onLoad()-> user want show = " + owner.pendingShow);
        }
        // The ad is published before the pending check so that the showInternal triggered below
        // finds it.
        owner.videoAd = ad;
        // A show that waits for this load happens only when the load took under 3 s.
        long taken = System.currentTimeMillis() - owner.getLoadStartTime();
        // Example: a load that started at time t and ends at t+2500 ms shows at once; ending at
        // t+3500 ms, the ad is only stored and pendingShow stays true until a later show call or a
        // load error clears it.
        if (owner.pendingShow && taken < 3000) {
            if (HsGameRewardedAd.debugEnabled) {
                Log.d("GameRewardedAd", "onLoad()-> 4510: Reward AD onAdLoaded. load time is " + taken);
            }
            owner.pendingShow = false;
            // Uses the listener stored by the last show call, so that caller gets the show
            // callbacks.
            owner.showOnMainThread(true, owner.rewardListener);
        }
        owner.tracker.loadEvent(true).send();
        owner.notifyLoaded();
    }

    @Override
    public void onRewarded() {
        if(HsGameRewardedAd.debugEnabled) {
            Log.v("GameRewardedAd", "onRewarded()-> ");
        }

        AdLogger.info("GAD_Reward", "On get reward by hs.");
        if (owner.rewardListener != null) {
            owner.rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
        owner.tracker.rewardEvent().send();
    }

    @Override
    public void onShow(int source) {
        if (owner.rewardListener != null) {
            owner.rewardListener.onShow();
        }
        if (HsGameRewardedAd.debugEnabled) {
            Log.d("GameRewardedAd", "onShow()-> " + source);
        }
        AdLogger.info("GAD_Reward", "On show reward ad by hs.");

        owner.tracker.showEvent(true).send();
    }
}
