/*
 * Loads and shows a TopOn rewarded video for the activity given to the Builder. Each load creates
 * a new ATRewardVideoAd whose listener sends stats, notifies the base class and forwards show
 * events to the listener stored by show(). A show made while no ad is ready fails at once, starts
 * a reload and sets showPending, so a load that completes within 3 seconds of its start is shown
 * automatically. Closing drops the ad and, when the config allows preloading, starts the next
 * load. Shows always run on the main thread.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.GameRewardAd;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdTrackerSet;
import com.transsion.gamead.proguard.AdLogger;

public class TopOnRewardedAd extends BaseGameAd implements GameRewardAd {
    /**
     * Volatile because showAd writes it and the load callbacks read and clear it, and these may
     * run on different threads.
     */
    private volatile boolean showPending;
    private   ATRewardVideoAd  rewardVideoAd;
    private   AdTrackerSet statsReporter;
    private String adUnitId;
    /**
     * Set by show() and used by every callback, including the automatic show after a pending load.
     */
    private GameAdRewardShowListener rewardListener = null;
    Activity activity;

    private TopOnRewardedAd(Builder builder) {
        super("GameRewardedAd");
        this.activity = builder.activity;
        // Without a usable activity neither the unit id nor the tracker is set, so every load
        // stops at the empty-id check.
        if (activity == null || activity.isDestroyed()) {
            rewardVideoAd = null;
            AdLogger.error("GAD_Reward", "Activity is null while create rewarded ad by TopOn.");
            return;
        }

        String id = AdUnitIds.getRewardedAdUnitId();
        if (id == null || id.trim().length() == 0) {
            AdLogger.error("GAD_Reward", "Rewarded ad unit is empty!");
            return;
        }
        adUnitId = id;
        // The tracker exists only when the id is set, and loadAd returns before creating callbacks
        // otherwise, so callbacks never see it null.
        statsReporter = new AdTrackerSet(adUnitId);
    }

    @Override
    protected void prepare() {
        // Uses the load listener held by the base class.
        loadAd(loadListener);
    }

    private void loadAd(GameAdLoadListener loadListener) {
        if(TextUtils.isEmpty(adUnitId)){
            AdLogger.error("GAD_Reward", "Top on reward unit id is not set!");
            return;
        }
        // Marked only after the id check, so an empty id never leaves the ad in the loading state.
        markLoading();
        ATRewardVideoListener atRewardVideoListener =  new ATRewardVideoListener()  {
            @Override
            public void onRewardedVideoAdLoaded()
            {
                AdLogger.debug("GAD_Reward", "On reward ad video loaded successful by top on.");
                // Callback of Video AD Loading Completion
                long cost = System.currentTimeMillis() - getLoadStartTime();
                if (showPending && cost < 3_000L) {
                    AdLogger.debug("GAD_Reward", "Reward AD onAdLoaded. load time is " + cost);
                    showPending = false;
                    // The automatic show is dispatched before the stats event and notifyLoaded.
                    showOnMainThread(true, rewardListener);
                }
                statsReporter.loadEvent(true).send();
                notifyLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video failed by top on. The error code = " + adError
                        .getCode() + ", the error message = " + adError.getDesc());
                // A failed load clears the pending request so a later successful load does not
                // show by surprise.
                showPending = false;
                statsReporter.loadEvent(false).send();
                notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc(), "Top on rewarded error.");
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video plat start by TopOn.");
                if (rewardListener != null) {
                    rewardListener.onShow();
                }
                statsReporter.showEvent(true).send();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video plat end by top on.");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video play fail by top on. The error code = " + adError
                        .getCode() + ",the error message = " + adError.getDesc());
                if (rewardListener != null) {
                    rewardListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                }
                statsReporter.showEvent(false).send();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video closed by top on.");
                // The next show finds no ad, fails as not ready and reloads, unless a preload
                // below has already replaced it.
                rewardVideoAd = null;
                statsReporter.closeEvent().send();
                if (AdConfigHelper.canRewardPreload()) {
                    // Uses the listener passed to this loadAd call, which the anonymous class
                    // captured, not a newer value of the field.
                    requestReload(TopOnRewardedAd.this, loadListener);
                }
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On reward ad video clicked by top on.");
                statsReporter.clickEvent().send();
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
            }

            @Override
            public void onReward(ATAdInfo entity)
            {
                AdLogger.debug("GAD_Reward", "On earned reward by TopOn. The in fo = " + entity.toString());
                if (rewardListener != null) {
                    // The default reward item is always reported; nothing is read from entity.
                    rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
                }
                statsReporter.rewardEvent().send();
            }
        };
        AdLogger.debug("GAD_Reward", "Call load reward ad by top on , the ad unit = " + adUnitId);
        rewardVideoAd = new ATRewardVideoAd(activity, adUnitId);
        rewardVideoAd.setAdListener(atRewardVideoListener);
        rewardVideoAd.load();
    }

    /**
     * Skips when a load is in progress, so a second request cannot replace rewardVideoAd mid-load.
     */
    static void requestReload(TopOnRewardedAd rewardAd, GameAdLoadListener loadListener) {
        if (rewardAd.isLoading()) {
            AdLogger.warn("GAD_Reward", "Load reward ad is working by top on.");
        } else {
            rewardAd.loadAd(loadListener);
        }

    }

    private void showAd(boolean showImmediately, GameAdRewardShowListener showListener) {
        AdLogger.debug("GAD_Reward", "Prepare to show reward ad by top on.");
        // show() always passes true, so any show that fails as not ready arms the pending flag.
        boolean pending = showPending || showImmediately;
        if (rewardVideoAd == null || !rewardVideoAd.isAdReady()) {
            showPending = pending;
            if (showListener != null) {
                showListener.onShowFailed(-3, "not ready");
            }
            AdLogger.error("GAD_Reward", "TopOn Reward AD onShowFailed. code = -3 message = not ready");
            AdLogger.debug("GAD_Reward", "Try to reload reward ad by top on.");
            // The loading flag is reset first so requestReload does not skip the reload because of
            // an earlier unfinished load.
            resetLoadState();
            requestReload(this, loadListener);
            return;
        }
        if (activity == null) {
            if (showListener != null) {
                showListener.onShowFailed(-1, "activity is null or destroyed");
            }
            AdLogger.error("GAD_Reward", "Show reward ad fail by TopOn, the error code = -1 message = " +
                    "activity is null or destroyed");
            return;
        }
        // Cleared before showing so a later load does not show the ad a second time.
        showPending = false;
        AdLogger.debug("GAD_Reward", "Call show reward ad by top on ,the ad unit = " + adUnitId);
        rewardVideoAd.show(activity);
    }

    @Override
    public void show(GameAdRewardShowListener rewardAdShowListener) {
        // Stored before dispatch so every SDK callback during this show reaches this listener.
        this.rewardListener = rewardAdShowListener;
        showOnMainThread(true, rewardAdShowListener);
    }

    private void showOnMainThread(final boolean showImmediately, final GameAdRewardShowListener showListener) {

        // On the main thread showAd runs directly; otherwise it is posted to the main handler, so
        // showAd and its showPending writes run on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showAd(showImmediately, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd(showImmediately, showListener);
                }
            });
        }

    }

    /**
     * Holds only the activity; build() runs the constructor's activity and unit-id checks.
     */
    public static class Builder {
        private final Activity activity;
        public Builder(Activity context) {
            this.activity = context;
        }

        public TopOnRewardedAd build() {
            return new TopOnRewardedAd(this);
        }
    }

}
