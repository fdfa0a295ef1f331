/*
 * Loads and shows an AdMob interstitial for one activity. The constructor records -1 (unusable
 * activity) or -2 (blank unit id) and otherwise builds the reporter and full-screen callback. load
 * either starts a real request or, when preload is off, reports loaded at once and puts the
 * request off until show. loadInterstitial marks loading and posts an InterstitialLoader, whose
 * InterstitialLoadCallback stores the ad and may show it. show goes through doShow on the main
 * thread: it shows the stored ad or starts a load and sets showPending. Dismissal clears the ad
 * and, with preload on, loads again.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.GameInterstitialApi;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.InterstitialReporter;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.GameSDKUtils;

public class InterstitialAdImpl extends BaseGameAd implements GameInterstitialApi {

    /**
     * Evaluated at class load, which needs AdInitializer to be ready by then.
     */
    public final static boolean logEnabled = AdInitializer.get().debugMode
           || Log.isLoggable("GameInterstitialAd", Log.VERBOSE);

    String adUnitId;

    InterstitialReporter reporter;
    Activity activity;

    InterstitialAd interstitialAd;
    /**
     * Written by the load callback and by doShow, possibly from different threads, hence volatile.
     */
    volatile boolean showPending;
    GameAdShowListener showListener;
    /**
     * Null when construction failed; otherwise attached to each loaded ad.
     */
    FullScreenContentCallback contentCallback;

    /**
     * Zero means no construction error; doShow checks for a non-zero value.
     */
    private int errorCode;
    private String errorMessage;

    @Override
    protected void prepare() {
        // prepare loads directly, whatever the preload flag says.
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Both construction errors leave adUnitId null, so such an instance returns here without
        // marking a load.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e("GameSDK", "interstitial ad unit id is null");
            AdLogger.debug("GAD_Interstitial","Interstitial ad unit is not set for admob.");
            return;
        }

        // Marking before posting makes load() see isLoading and not start a second request while
        // this one runs.
        markLoading();
        AdRequest adRequest = new AdRequest.Builder().build();

        GameSDKUtils.LOG.d("Interstitial AD begin load.isTestDevice = "+adRequest.isTestDevice(AdInitializer.get().application));
        InterstitialLoader loader = new InterstitialLoader(this, adRequest, new InterstitialLoadCallback(this));
        GameCoreInitializer.get().mainThreadHandler.post(loader);
    }

    private InterstitialAdImpl(Builder builder) {
        super("GameInterstitialAd");
        this.activity = builder.activity;
        if (this.activity != null && !this.activity.isDestroyed()) {
            String adUnitId = AdUnitIds.getInterstitialAdUnitId();
            if (adUnitId != null && adUnitId.trim().length() != 0) {
                this.adUnitId = adUnitId;
                this.reporter = new InterstitialReporter(adUnitId);
                if (logEnabled) Log.v("GameInterstitialAd", "setAdUnitId()-> adUnitId = " + adUnitId);

                this.contentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdLogger.debug("GAD_Interstitial","On interstitial ad clicked by admob.");
                        reporter.clickEvent().send();
                        if (showListener != null) {
                            showListener.onClick();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AdLogger.debug("GAD_Interstitial","On close interstitial ad by admob.");
                        // A shown interstitial is not kept, so the next show has to load a new one
                        // unless preload refills it here.
                        interstitialAd = null;
                        if (AdConfigHelper.canInterstitialPreload()) {
                            // The reload reuses the last listener given to load.
                            load(loadListener);
                        }

                        if (showListener != null) {
                            showListener.onClose();
                        }
                        reporter.closeEvent().send();
                        GameSDKUtils.LOG.d("Interstitial AD onClose.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AdLogger.error("GAD_Interstitial","On failed to show interstitial ad by admob. The error code = "+adError.getCode()+",error message = "+adError.getMessage());
                        if (showListener != null) {
                            showListener.onShowFailed(adError.getCode(), adError.getMessage());
                        }
                        reporter.showEvent(false).send();
                        GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = " + adError.getCode() + " message = " + adError.getMessage());

                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        AdLogger.debug("GAD_Interstitial","On interstitial ad impression.");
                        if (showListener != null) {
                            showListener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (showListener != null) {
                            showListener.onShow();
                        }
                        reporter.showEvent(true).send();
                        GameSDKUtils.LOG.d("Interstitial AD onShow.");
                        AdLogger.debug("GAD_Interstitial","On Show interstitial ad by admob.");

                    }
                };
            } else {
                this.interstitialAd = null;
                this.errorMessage = "no place id.";
                this.errorCode = -2;
            }
        } else {
            this.interstitialAd = null;
            this.errorCode = -1;
            this.errorMessage = "activity is null or destroyed";
        }
    }


    final void showOnMainThread(final boolean isPending, final GameAdShowListener listener) {
        // On the main thread doShow runs at once; elsewhere it is posted to the main handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            doShow(isPending, listener);
        } else {
            AdInitializer.get().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShow(isPending, listener);
                }
            });
        }
    }

    public void load(GameAdLoadListener adLoadListener) {
        // The listener is stored before validation, so it is kept even when the call fails.
        loadListener = adLoadListener;
        if (adUnitId != null && adUnitId.trim().length() != 0) {
            if (isLoading()) {
                AdLogger.warn("GAD_Interstitial", "Load Interstitial is working by admob.");
            } else {
                // When the interstitial preload flag is off, onAdLoaded is sent with no ad loaded
                // and the real load waits until show.
                if (AdConfigHelper.canInterstitialPreload()) {
                    loadInterstitial();
                } else {
                    GameSDKUtils.LOG.i("4510: Admob Interstitial AD: delay load.");
                    // No ad exists yet, so a later show finds interstitialAd null and starts the
                    // real load with a pending show.
                    adLoadListener.onAdLoaded();
                }
            }
        } else {
            GameSDKUtils.LOG.e("Admob Interstitial AD Unit Id is not Set!");
            adLoadListener.onAdFailedToLoad(-1, "Admob Interstitial AD Unit Id is not Set!");
            AdLogger.debug("GAD_Interstitial","Admob interstitial ad unit id is not set.");

        }
    }


    private void doShow(boolean isPending, GameAdShowListener listener) {
        // A show still waiting from an earlier call stays pending.
        isPending = isPending || showPending;
        GameSDKUtils.LOG.d("Interstitial AD begin show");
        if (interstitialAd != null) {
            showPending = false;
            AdLogger.debug("GAD_Interstitial","Call show interstitial ad by admob.");
            interstitialAd.show(activity);
        } else {
            AdLogger.debug("GAD_Interstitial","InterstitialAd object is null,try load by admob.");
            resetLoadState();
            loadInterstitial();
            // For example, show() with no ad, no construction error and a network present starts
            // the load and leaves showPending true, so the load callback shows the ad if it
            // arrives within 3 s.
            showPending = isPending;
            if (listener != null && this.errorCode != 0) {
                // The stored construction error, if any, goes out first; the listener can then get
                // a second failure for the network or not-ready case.
                listener.onShowFailed(this.errorCode, this.errorMessage);
            }
            GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = " + this.errorCode + " message = " + this.errorMessage);
            // A net state of -1 is taken as no network: the listener gets code 2 and the method
            // returns with showPending already set.
            if (NetStateSync.getNetState() == -1) {
                AdLogger.debug("GAD_Interstitial","Load InterstitialAd fail due to current net is lost.");
                if (logEnabled) Log.v("GameInterstitialAd", "show()-> load fail and current net is lost");
                if (listener != null) {
                    listener.onShowFailed(2, "network error");
                }
                GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = 2 message = network error");
                return;
            } else if (!isPending) {
                if (listener != null) {
                    listener.onShowFailed(-3, "not ready");
                }
                GameSDKUtils.LOG.d("Interstitial AD onShowFailed. code = -3 message = not ready");
            }
            showPending = isPending;
            if (logEnabled) Log.v("GameInterstitialAd", "show()-> load fail ! reload");
        }
    }

    @Override
    public void show(final GameAdShowListener listener) {
        // Kept for contentCallback and for the pending show started from the load callback.
        showListener = listener;
        showOnMainThread(true, listener);
    }


    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public InterstitialAdImpl build() {
            return new InterstitialAdImpl(this);
        }
    }
}
