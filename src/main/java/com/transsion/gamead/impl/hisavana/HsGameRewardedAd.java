/*
 * Loads and shows one rewarded video at a time through a Hisavana TVideoAd. Loading is posted to
 * the main thread, and showing runs there or through AdInitializer's mainHandler. Each load builds
 * a fresh TVideoAd wired to an HsRewardAdListener, which stores the ad into videoAd on success and
 * clears it on close; a non-null videoAd is the only readiness test. A show with no ad held
 * reports failure -3, records pendingShow and starts a load, so the listener can show once that
 * load lands. rewardListener, pendingShow, tracker and videoAd are package-visible because the
 * listener reads and writes them.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.mediation.ad.TVideoAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.GameRewardAd;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdTrackerSet;
import com.transsion.gamecore.GameCoreInitializer;

public class HsGameRewardedAd extends BaseGameAd implements GameRewardAd {

    /**
     * Computed once when the class loads; either the SDK debug mode or a VERBOSE log level for the
     * "GameRewardedAd" tag turns on the Log.d traces here and in the listener.
     */
    static final boolean debugEnabled = AdInitializer.get().debugMode || Log.isLoggable("GameRewardedAd", Log.VERBOSE);
    private String adUnitId;
    /**
     * Set when a forced show found no ad; volatile so writes from the show path and from SDK
     * callbacks are seen across threads, and onLoad reads it to decide on an automatic show.
     */
    volatile boolean pendingShow;
    GameAdRewardShowListener rewardListener;
    AdTrackerSet tracker;
    Activity activity;
    TVideoAd videoAd;

    /**
     * With a null or destroyed activity, or a blank rewarded unit id, adUnitId and tracker stay
     * null, so every later loadAdInternal returns at its empty-id check and no request is ever
     * made.
     */
    private HsGameRewardedAd(HsGameRewardedAd.Builder builder) {
        super("GameRewardedAd");
        this.activity = builder.activity;
        if (this.activity == null || this.activity.isDestroyed()) {
            this.videoAd = null;
            return;
        }

        String adUnitId = AdUnitIds.getRewardedAdUnitId();
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            return;
        }
        this.adUnitId = adUnitId;
        tracker = new AdTrackerSet(adUnitId);
    }

    @Override
    protected void prepare() {
        loadAdInternal(loadListener);
    }

    /**
     * Returns with no effect when adUnitId is empty; otherwise each call builds a new TVideoAd,
     * and videoAd changes only when that request's listener reports onLoad.
     */
    private void loadAdInternal(GameAdLoadListener loadAdListener) {
        if (TextUtils.isEmpty(adUnitId)) {
            if (debugEnabled) {
                Log.d("GameRewardedAd", "loadAdInternal()-> reward ad unit id is null");
            }
            return;
        }
        // markLoading runs on the calling thread. The TVideoAd itself is created and loaded on the
        // main thread below.
        markLoading();

        GameCoreInitializer.get().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                AdLogger.info("GAD_Reward", "Request reward ad by hs service.");

                // The listener field is replaced on the main thread, just before the request whose
                // results will be reported to it.
                loadListener = loadAdListener;
                TVideoAd videoAdTemp = new TVideoAd(activity, adUnitId);
                videoAdTemp.setRequestBody(new TAdRequestBody.AdRequestBodyBuild()
                        .setAdListener(new HsRewardAdListener(HsGameRewardedAd.this, videoAdTemp))
                        .build());
                videoAdTemp.loadAd();
            }
        });

    }

    private void showInternal(boolean forceShow, GameAdRewardShowListener showRewardAdListener) {
        if (debugEnabled) {
            Log.d("GameRewardedAd", "show()-> ");
        }
        // A show still waiting from an earlier call makes this one forced too: once pendingShow is
        // true, forceShow stays true here.
        forceShow = pendingShow || forceShow;
        if (videoAd == null) {
            pendingShow = forceShow;
            if (showRewardAdListener != null) {
                showRewardAdListener.onShowFailed(-3, "not ready");
            }
            if (debugEnabled) {
                Log.d("GameRewardedAd", "Reward AD onShowFailed. code = -3 message = not ready");
            }

            // The reset happens before the reload check; with no ad held, isReady below is false
            // and a load starts.
            resetLoadState();

            if (!isReady()) {
                loadAdInternal(loadListener);
            }
            return;
        }
        // With an ad held but no live activity, the failure is reported as -1, the ad is kept for
        // the next show, and pendingShow is left as it was.
        if (activity != null && !activity.isDestroyed()) {
            pendingShow = false;
            videoAd.show(activity);
        } else {
            if (showRewardAdListener != null) {
                showRewardAdListener.onShowFailed(-1, "activity is null or destroyed");
            }
            if (debugEnabled) {
                Log.d("GameRewardedAd", "Reward AD onShowFailed. code = -1 message = activity is null or destroyed");
            }
        }
    }

    /**
     * Ready while it holds a loaded ad; the listener clears a closed one.
     */
    protected boolean isReady() {
        return videoAd != null;
    }

    /**
     * Convenient method: load if not ready
     */
    static void loadIfNotReady(HsGameRewardedAd ad, GameAdLoadListener loadListener) {
        // onClosed clears videoAd before calling this, so after a close the check passes and a new
        // request starts; an ad still held suppresses the reload.
        if (!ad.isReady()) {
            ad.loadAdInternal(loadListener);
        }
    }

    /**
     * Calls showInternal directly when already on the main looper's thread; from any other thread
     * it posts the same call to AdInitializer's mainHandler.
     */
    void showOnMainThread(final boolean forceShow, final GameAdRewardShowListener showRewardAdListener) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showInternal(forceShow, showRewardAdListener);
        } else {

            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(forceShow, showRewardAdListener);
                }
            });
        }
    }

    @Override
    public void show(GameAdRewardShowListener showRewardAdListener) {
        // Stored before the show so the listener's onShow, onClick, onUserEarnedReward and onClose
        // reach this caller; the show is always forced from this entry point.
        rewardListener = showRewardAdListener;
        showOnMainThread(true, showRewardAdListener);
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public HsGameRewardedAd build() {
            return new HsGameRewardedAd(this);
        }
    }
}
