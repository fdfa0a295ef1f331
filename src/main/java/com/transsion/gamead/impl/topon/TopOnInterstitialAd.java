/*
 * Loads and shows a TopOn interstitial for an activity and relays its events to game load and show
 * listeners and an InterstitialReporter. load() checks the unit id, an in-progress load and the
 * preload setting. If those checks pass, requestLoad() builds a new ATInterstitial whose single
 * listener drives all callbacks. show() goes through showOnMainThread() into showAd(), which
 * displays a ready ad or starts a reload and marks the show as pending. The volatile showPending
 * flag is shared between showAd() and the load callbacks, so a load that finishes within 3 seconds
 * of starting can display the ad for the pending show.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.GameInterstitialApi;
import com.transsion.gamead.proguard.InterstitialReporter;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.netstate.NetStateSync;

public class TopOnInterstitialAd extends BaseGameAd implements GameInterstitialApi {

    GameAdShowListener showListener;
    private ATInterstitial interstitialAd;
    /**
     * 0 with a null errorMessage after a successful construction; -1 for a null or destroyed
     * activity and -2 for a missing unit id.
     */
    private int errorCode;
    private String errorMessage;
    Activity activity;
    /**
     * Set only when construction succeeds, together with tracker, so a non-empty adUnitId means
     * the tracker exists.
     */
    private String adUnitId;
    /**
     * Written from SDK callbacks and from main-thread show code, so it is volatile.
     */
    private volatile boolean showPending;
    InterstitialReporter tracker;

    private TopOnInterstitialAd(InterstitialBuilder builder) {
        super("GameInterstitialAd");
        this.activity = builder.activity;
        // The activity is checked first, so an instance with neither an activity nor a unit id
        // gets -1.
        if (this.activity == null || this.activity.isDestroyed()) {
            interstitialAd = null;
            errorCode = -1;
            errorMessage = "activity is null or destroyed";
            return;
        }
        String uId = AdUnitIds.getInterstitialAdUnitId();
        if (uId == null || uId.trim().length() == 0) {
            interstitialAd = null;
            errorMessage = "no place id.";
            errorCode = -2;
            return;
        }
        this.adUnitId = uId;
        this.tracker = new InterstitialReporter(adUnitId);
        AdLogger.debug("GAD_Interstitial", "Set TopOn ad unit id = " + adUnitId);
    }

    public static class InterstitialBuilder {
        private final Activity activity;

        public InterstitialBuilder(Activity activity) {
            this.activity = activity;
        }

        public TopOnInterstitialAd build() {
            return new TopOnInterstitialAd(this);
        }

    }

    private void requestLoad(final GameAdLoadListener loadListener) {
        // Returning here, before markLoading(), leaves no load marked as running and keeps
        // instances that failed construction from reaching their null tracker.
        if (TextUtils.isEmpty(adUnitId)) {
            AdLogger.error("GAD_Interstitial", "Interstitial ad unit is not set by TopOn.");
            return;
        }
        // markLoading() runs before a new ATInterstitial replaces interstitialAd, and the earlier
        // instance keeps its own listener.
        markLoading();
        // The request is built only to log whether this device is a test device; it is not passed
        // to TopOn.
        AdRequest request = new AdRequest.Builder().build();
        boolean isTestDevice = request.isTestDevice(AdInitializer.get().application);
        AdLogger.debug("GAD_Interstitial", "TopOn interstitial ad begin load. Is test device = " + isTestDevice);
        ATInterstitialListener listener = new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                AdLogger.debug("GAD_Interstitial", "On interstitial ad loaded successful by TopOn.");
                // Load time is measured from markLoading(); for example a load started 1200 ms ago
                // shows the pending ad now, while one taking 3500 ms leaves the ad ready for a
                // later show and leaves showPending set.
                long cost = System.currentTimeMillis() - getLoadStartTime();
                if (showPending && cost < 3000) {
                    AdLogger.debug("GAD_Interstitial", "TopOn Interstitial AD onAdLoaded. Load time is " + cost);
                    showPending = false;
                    // The pending show runs before notifyLoaded(), using the listener saved by the
                    // latest show().
                    showOnMainThread(true, showListener);
                }
                tracker.loadEvent(true).send();
                TopOnInterstitialAd.this.notifyLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                AdLogger.debug("GAD_Interstitial", "On interstitial ad load fail ," +
                        "the error code = " + adError.getCode() + ", the error message = " + adError.getDesc());
                tracker.loadEvent(false).send();
                // A failed load cancels any pending show, and the string error code is converted
                // to int for the base class.
                showPending = false;
                notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc(), "Topon internal error.");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                AdLogger.debug("GAD_Interstitial", "On interstitial ad clicked by top on.");
                tracker.clickEvent().send();
                if (showListener != null) {
                    showListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                AdLogger.info("GAD_Interstitial", "On interstitial ad show by TopOn.");
                if (showListener != null) {
                    showListener.onShow();
                }
                tracker.showEvent(true).send();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                AdLogger.debug("GAD_Interstitial", "On interstitial ad close by top on.");
                // The closed ad is dropped so that later isAdReady() checks and shows no longer
                // use it.
                interstitialAd = null;
                if (AdConfigHelper.canInterstitialPreload()) {
                    // The reload uses the load listener captured when this request was made, not a
                    // newer one set by a later load().
                    load(loadListener);
                }

                if (showListener != null) {
                    showListener.onClose();
                }
                tracker.closeEvent().send();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                AdLogger.debug("GAD_Interstitial", "On interstitial video ad start by top on.");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                AdLogger.debug("GAD_Interstitial", "On interstitial video ad end loaded by top on.");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                AdLogger.debug("GAD_Interstitial", "On interstitial video ad error by top on. The error code = "
                        + adError.getCode() + ", the message = " + adError.getDesc());

                if (showListener != null) {
                    // A video error is reported to the game as a show failure with the SDK's code
                    // and description.
                    showListener.onShowFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                }
                tracker.showEvent(false).send();
            }
        };
        AdLogger.debug("GAD_Interstitial", "Call load interstitial ad by TopOn, the ad unit = " + adUnitId);
        // Each call replaces interstitialAd with a fresh instance bound to the stored activity.
        interstitialAd = new ATInterstitial(activity, adUnitId);
        interstitialAd.setAdListener(listener);
        interstitialAd.load();
    }

    @Override
    public void load(GameAdLoadListener loadListener) {
        AdLogger.debug("GAD_Interstitial", "Try to load interstitial ad by TopOn.");
        // The listener is stored before any check, so later reloads and prepare() use the latest
        // one.
        this.loadListener = loadListener;
        // Every instance whose construction failed reaches this branch, since adUnitId is then
        // unset, and reports -1 whatever its stored error code.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            loadListener.onAdFailedToLoad(-1, "TopOn Interstitial AD Unit Id is not Set!");
            AdLogger.error("GAD_Interstitial", "Interstitial ad unit is not set by TopOn.");
            return;
        }

        // A request already in flight is left alone, and the listener hears nothing for this
        // attempt.
        if (isLoading()) {
            AdLogger.error("GAD_Interstitial", "Load interstitial ad is working!");
            return;
        }

        // When interstitial preloading is off and no ad is ready, success is reported without a
        // network request, and loading is deferred until show.
        if (!AdConfigHelper.canInterstitialPreload()) {
            if (interstitialAd == null || !interstitialAd.isAdReady()) {
                AdLogger.debug("GAD_Interstitial", "Delay to load TopOn interstitial ad.");
                loadListener.onAdLoaded();
                return;
            }
        }

        AdLogger.debug("GAD_Interstitial", "Load interstitial ad internal.");
        requestLoad(loadListener);

    }


    private void showAd(boolean ignoreFilter, GameAdShowListener showListener) {
        // A show may wait for a reload when the caller passes ignoreFilter or an earlier show is
        // still pending; both calls in this class pass true.
        boolean hasShowChance = ignoreFilter || showPending;
        AdLogger.debug("GAD_Interstitial", "TopOn interstitial ad begin show.");
        // A ready ad is shown directly in the stored activity and the pending flag is cleared.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            showPending = false;
            AdLogger.debug("GAD_Interstitial", "Interstitial ad is ready, try to show by TopOn.");
            interstitialAd.show(activity);
            return;
        }
        AdLogger.debug("GAD_Interstitial", "Interstitial ad is not ready, try to load by TopOn.");
        // requestLoad() can reset showPending through synchronous callbacks, so the pending flag
        // is reapplied after it.
        resetLoadState();
        requestLoad(loadListener);
        showPending = hasShowChance;
        if (showListener != null && errorCode != 0) {
            // errorCode and errorMessage hold the construction error, or 0 and null when
            // construction succeeded, which is not reported. The listener may receive several
            // onShowFailed calls for one show.
            showListener.onShowFailed(errorCode, errorMessage);
        }

        AdLogger.error("GAD_Interstitial", "TopOn Interstitial AD onShowFailed. " + "code = " + errorCode
                + " message = " + errorMessage);

        // When NetStateSync reports -1 the show fails with code 2, while showPending keeps the
        // value set after requestLoad().
        int netState = NetStateSync.getNetState();
        if (netState == -1) {
            AdLogger.error("GAD_Interstitial", "Load fail and current net is lost");
            if (showListener != null) {
                showListener.onShowFailed(2, "network error");
            }
            AdLogger.error("GAD_Interstitial", "TopOn Interstitial AD onShowFailed. " + "code = " + 2
                    + " message = " + "network error");
        } else {
            // With hasShowChance true the -3 callback is skipped and the show waits for the reload
            // started above.
            if (!hasShowChance) {
                if (showListener != null) {
                    showListener.onShowFailed(-3, "not ready");
                }
                AdLogger.error("GAD_Interstitial", "TopOn Interstitial AD onShowFailed. " + "code = " + -3
                        + " message = " + "not ready");
            }
            showPending = hasShowChance;
            AdLogger.warn("GAD_Interstitial", "Show failed ,reload.");
        }
    }


    private void showOnMainThread(final boolean ignoreFilter, final GameAdShowListener showListener) {
        // Comparing with the main looper's thread decides whether showAd() runs now or is posted
        // to the main handler, so showAd() and its listener calls run on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showAd(ignoreFilter, showListener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd(ignoreFilter, showListener);
                }
            });
        }
    }






    @Override
    public void show(GameAdShowListener showListener) {
        // The listener is kept in a field because the load and display callbacks read showListener
        // rather than the argument.
        this.showListener = showListener;
        // This is the "when loaded" path (AdManager), so a show that finds no ready ad stays
        // pending and fires if the reload finishes within 3 s.
        showOnMainThread(true, showListener);
    }



    @Override
    protected void prepare() {
        // prepare() goes straight to requestLoad(), skipping load()'s in-progress and preload
        // checks, so only the unit-id check inside requestLoad() applies.
        requestLoad(this.loadListener);
    }

}
