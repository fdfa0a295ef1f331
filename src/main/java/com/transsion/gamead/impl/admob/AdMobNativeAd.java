/*
 * Keeps one loaded AdMob native ad waiting and one shown. A load through AdLoader stores the new
 * ad in loadedAd and destroys any earlier unshown one, while failures go to BaseGameAd, which may
 * retry by calling prepare. showAd moves loadedAd into shownAd, inflates the binder's layout into
 * a new NativeAdView, fills the headline, body and call-to-action views and attaches the ad. The
 * loader's impression, click and close callbacks go to the current show listener and the
 * NativeAdTracker. release removes the view, destroys the shown ad and starts the next load.
 */
package com.transsion.gamead.impl.admob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.impl.NativeAdImpl;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.NativeAdTracker;

/**
 * AdMob native ad. A load keeps one NativeAd; a show renders it with the binder's layout into a
 * NativeAdView in the game's container, and release takes it away and loads the next one.
 */
public class AdMobNativeAd extends BaseGameAd implements NativeAdImpl {
    private static final String TAG = "GAD_Native";

    private final String adUnitId;
    /**
     * Shared by every load and show: showAd sends the request event, and the loader callbacks send
     * the load events.
     */
    private final NativeAdTracker statsReporter;
    /**
     * The loaded ad not shown yet.
     */
    private NativeAd loadedAd;
    /**
     * The ad bound to adView; release destroys it before another takes its place.
     */
    private NativeAd shownAd;
    private NativeAdView adView;

    public AdMobNativeAd() {
        super("GameNativeAd");
        adUnitId = AdUnitIds.getNativeAdUnitId();
        statsReporter = new NativeAdTracker(adUnitId);
    }

    private boolean hasUnitId() {
        // A null unit id, or one of only blanks, counts as missing.
        return adUnitId != null && adUnitId.trim().length() != 0;
    }

    @Override
    protected void prepare() {
        // Retry entry used by BaseGameAd after a failed load; it skips the unit id and
        // running-load checks of the public loadAd.
        loadAd();
    }

    /**
     * A missing unit id fails at once; a load already running is not restarted.
     */
    @Override
    public void loadAd(GameAdLoadListener loadListener) {
        // Stored before any check, so a retry posted later still reports to this listener.
        this.loadListener = loadListener;
        if (!hasUnitId()) {
            AdLogger.error(TAG, "Admob native ad unit id is not set!");
            loadListener.onAdFailedToLoad(-1, "Admob Native AD Unit Id is not Set!");
        } else if (isLoading()) {
            AdLogger.debug(TAG, "Native ad is working by admob.");
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // Sets loading and the start time before the request, so a public loadAd during it only
        // logs.
        markLoading();
        AdLogger.debug(TAG, "Call load native ad by admob. The native ad unit id = " + adUnitId);
        AdLoader loader = new AdLoader.Builder(AdInitializer.get().context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        AdLogger.debug(TAG, "On native ad loaded by admob.");
                        // A fresh ad replaces an unshown one, which is destroyed so that only one
                        // ad waits for the next show.
                        if (loadedAd != null) {
                            loadedAd.destroy();
                        }
                        loadedAd = nativeAd;
                        statsReporter.loadEvent(true).send();
                        notifyLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        statsReporter.loadEvent(false).send();
                        // BaseGameAd decides whether this failure is retried or reaches
                        // loadListener.
                        notifyLoadFailed(error.getCode(), error.getMessage(), "Admob native fail to load.");
                    }

                    @Override
                    public void onAdImpression() {
                        AdLogger.debug(TAG, "On native ad impressed by admob.");
                        // Reads the showListener field at call time, so it reaches the listener of
                        // the latest showAd.
                        if (showListener != null) {
                            showListener.onShow();
                            showListener.onAdImpression();
                        }
                        statsReporter.showEvent(true).send();
                    }

                    @Override
                    public void onAdClicked() {
                        AdLogger.debug(TAG, "On native ad clicked by admob.");
                        statsReporter.clickEvent().send();
                        if (showListener != null) {
                            showListener.onClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        AdLogger.debug(TAG, "On native ad close click by admob.");
                        // Takes the view off screen but keeps shownAd until release destroys it.
                        removeAdView();
                        statsReporter.closeEvent().send();
                        if (showListener != null) {
                            showListener.onClose();
                        }
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad in place of the one shown before; without a loaded ad it fails with -3.
     */
    @Override
    public void showAd(GameNativeAdView container, GameNativeAdViewBinder binder, GameAdShowListener showListener) {
        AdLogger.debug(TAG, "Show when loaded by admob.");
        if (!hasUnitId()) {
            AdLogger.error(TAG, "Show fail due to ad unit is not set by admob.");
            if (showListener != null) {
                showListener.onShowFailed(-1, "Admob Native AD Unit Id is not Set!");
            }
            return;
        }
        // Sent for every show that passes the unit id check, even one that then fails with -3.
        statsReporter.requestEvent().send();
        this.showListener = showListener;
        NativeAd ad = loadedAd;
        if (ad == null) {
            AdLogger.error(TAG, "Native ad is not ready by admob.");
            if (showListener != null) {
                showListener.onShowFailed(-3, "not ready");
            }
            return;
        }
        // loadedAd is cleared before release(false), which removes and destroys the previous show
        // without starting a load.
        loadedAd = null;
        release(false);
        shownAd = ad;
        Context context = container.getContext();
        adView = new NativeAdView(context);
        // Inflated with adView as the parent for its layout params but not attached; addView below
        // attaches it.
        View layout = LayoutInflater.from(context).inflate(binder.layoutId, adView, false);
        setText(layout, binder.titleId, ad.getHeadline());
        setText(layout, binder.descriptionId, ad.getBody());
        setText(layout, binder.callToActionId, ad.getCallToAction());
        // Only the call-to-action view is registered with the NativeAdView; the title and
        // description only get their text.
        adView.setCallToActionView(layout.findViewById(binder.callToActionId));
        adView.addView(layout);
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        adView.setNativeAd(ad);
    }

    private static void setText(View layout, int id, String text) {
        View view = layout.findViewById(id);
        // An id missing from the layout, or one that is not a TextView, is skipped.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Takes the shown ad away and loads the next one, unless one is loaded or loading.
     */
    @Override
    public void release() {
        AdLogger.debug(TAG, "Call to close native ad by admob.");
        release(true);
    }

    private void release(boolean reload) {
        removeAdView();
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
        // After a show, loadedAd is null and no load runs, so release starts one; with an ad
        // already waiting, it loads nothing.
        if (reload && hasUnitId() && loadedAd == null && !isLoading()) {
            loadAd();
        }
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
