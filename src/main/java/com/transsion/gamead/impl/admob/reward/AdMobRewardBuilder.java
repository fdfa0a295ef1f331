/*
 * Wraps an AdMob RewardedAd bound to one activity behind GameRewardAd. show stores the listener,
 * marks a show as pending and, on the main thread, either shows the held ad or reports -3 and
 * starts a fresh load. When that load ends within 3 s of its start with the show still pending,
 * the ad is shown at once; otherwise it is held for the next show. Full-screen callbacks forward
 * show, impression, click, close and reward to the listener and the tracker, drop the used ad, and
 * may preload after a close.
 */
package com.transsion.gamead.impl.admob.reward;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.GameRewardAd;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdTrackerSet;

/**
 * Builds the AdMob reward ad (AdManager.getRewardAd) for the activity it shows over.
 */
public class AdMobRewardBuilder {
    private final Activity activity;

    public AdMobRewardBuilder(Activity activity) {
        this.activity = activity;
    }

    public GameRewardAd build() {
        return new AdMobRewardedAd(activity);
    }

    /**
     * AdMob rewarded ad. A show that finds no ad reports -3, loads, and remembers the show, which
     * happens when that load ends within 3 s of its start.
     */
    static final class AdMobRewardedAd extends BaseGameAd implements GameRewardAd {
        private static final String TAG = "GAD_Reward";

        private final Activity activity;
        /**
         * Stays null, like the tracker, when the constructor returns early.
         */
        private String adUnitId;
        private AdTrackerSet tracker;
        /**
         * Set by each successful load and cleared when a show fails or the ad is dismissed; null
         * means the next show must load.
         */
        private RewardedAd rewardedAd;
        /**
         * Volatile because it is written from the load callbacks and read on the main thread.
         */
        private volatile boolean showPending;
        /**
         * The listener of the latest show; the content callback and the reward lambda read it at
         * call time.
         */
        private GameAdRewardShowListener rewardListener;

        /**
         * With no live activity or no unit id, the unit id stays null and every load returns early.
         */
        AdMobRewardedAd(Activity activity) {
            super("GameRewardedAd");
            this.activity = activity;
            if (activity == null || activity.isDestroyed()) {
                AdLogger.error(TAG, "Activity is null while create rewarded ad by admob.");
                return;
            }
            String id = AdUnitIds.getRewardedAdUnitId();
            if (id == null || id.trim().length() == 0) {
                AdLogger.error(TAG, "Rewarded ad unit is empty!");
                return;
            }
            adUnitId = id;
            tracker = new AdTrackerSet(id);
        }

        @Override
        protected void prepare() {
            loadAd();
        }

        private void loadAd() {
            // This check also covers the constructor's early returns, so without an activity or
            // unit id no load ever starts, and a retry through prepare ends here too.
            if (TextUtils.isEmpty(adUnitId)) {
                AdLogger.error(TAG, "Admob reward unit id is not set!");
                return;
            }
            markLoading();
            AdLogger.debug(TAG, "Call load reward ad by admob, the ad unit = " + adUnitId);
            RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    AdLogger.debug(TAG, "On reward ad loaded by admob.");
                    rewardedAd = ad;
                    // The one contentCallback is attached to each loaded ad, so every show reports
                    // to the same listener field and tracker.
                    ad.setFullScreenContentCallback(contentCallback);
                    // Measured from markLoading. For example, a load that began at the failed show
                    // and ends 2.5 s later gives 2500, under 3000, so the waiting show runs now;
                    // at 3.2 s the ad is only kept.
                    long cost = System.currentTimeMillis() - getLoadStartTime();
                    if (showPending && cost < 3_000L) {
                        AdLogger.debug(TAG, "Reward AD onAdLoaded. load time is " + cost);
                        showPending = false;
                        showOnMainThread(rewardListener);
                    }
                    tracker.loadEvent(true).send();
                    notifyLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Clears the wait, so a retry that BaseGameAd posts after this failure loads
                    // the ad without showing it.
                    showPending = false;
                    tracker.loadEvent(false).send();
                    notifyLoadFailed(error.getCode(), error.getMessage(), "Admob rewarded fail to load.");
                }
            });
        }

        private final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.debug(TAG, "On reward ad show by admob.");
                if (rewardListener != null) {
                    rewardListener.onShow();
                }
                tracker.showEvent(true).send();
            }

            @Override
            public void onAdImpression() {
                if (rewardListener != null) {
                    rewardListener.onAdImpression();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                AdLogger.error(TAG, "On reward ad show fail by admob. The code = " + error.getCode()
                        + ", the message = " + error.getMessage());
                // The ad that failed to show is dropped, so the next show reports -3 and loads
                // again.
                rewardedAd = null;
                if (rewardListener != null) {
                    rewardListener.onShowFailed(error.getCode(), error.getMessage());
                }
                tracker.showEvent(false).send();
            }

            @Override
            public void onAdClicked() {
                tracker.clickEvent().send();
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdLogger.debug(TAG, "On reward ad closed by admob.");
                // A shown ad can not show again; the next show loads unless preload does it now.
                rewardedAd = null;
                tracker.closeEvent().send();
                // Without preload, the next show finds no ad and starts the load itself.
                if (AdConfigHelper.canRewardPreload() && !isLoading()) {
                    loadAd();
                }
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
            }
        };

        @Override
        public void show(GameAdRewardShowListener showListener) {
            rewardListener = showListener;
            // Set before the attempt and left set when it finds no ad, so the load it starts can
            // show the ad when it arrives.
            showPending = true;
            showOnMainThread(showListener);
        }

        private void showOnMainThread(final GameAdRewardShowListener showListener) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                showAd(showListener);
            } else {
                AdInitializer.get().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAd(showListener);
                    }
                });
            }
        }

        private void showAd(GameAdRewardShowListener showListener) {
            if (rewardedAd == null) {
                if (showListener != null) {
                    showListener.onShowFailed(-3, "not ready");
                }
                AdLogger.error(TAG, "Admob Reward AD onShowFailed. code = -3 message = not ready");
                // A load still running from before may be stale, so a new one starts.
                resetLoadState();
                loadAd();
                return;
            }
            // Cleared before the show, so a load still running does not trigger another show when
            // it ends.
            showPending = false;
            AdLogger.debug(TAG, "Call show reward ad by admob, the ad unit = " + adUnitId);
            rewardedAd.show(activity, () -> {
                AdLogger.debug(TAG, "On earned reward by admob.");
                if (rewardListener != null) {
                    // Every reward is reported as DEFAULT_REWARD, whatever reward item AdMob
                    // passes.
                    rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
                }
                tracker.rewardEvent().send();
            });
        }
    }
}
