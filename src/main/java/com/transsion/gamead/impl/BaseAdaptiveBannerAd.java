/*
 * Drives one ad source's banner for a container. load either reloads the existing banner view or,
 * given a banner unit id, stores the container, opens a new session tracker with its request event
 * and hands off to the subclass's loadBanner. The subclass reports the ad's events through the
 * notify methods. Each notify method sends the matching tracker event when a tracker exists and
 * then calls the listener. destroy clears the subclass listener, detaches the banner view and lets
 * the subclass destroy the ad.
 */
package com.transsion.gamead.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdSessionTracker;

/**
 * Base of a source's banner for BannerAdView. The subclass makes its banner view in loadBanner,
 * adds it to adContainer and loads it, and reports the banner's events through the notify
 * methods, which go to the listener and the banner tracker.
 */
public abstract class BaseAdaptiveBannerAd implements BannerAdImpl {
    private static final String TAG = "GAD_Banner";

    protected String adUnitId;
    protected ViewGroup adContainer;
    private GameAdBannerListener listener;
    /**
     * Replaced by each fresh load that has a unit id and null before the first, so every notify
     * method checks it.
     */
    private AdSessionTracker tracker;

    /**
     * Called only from load, after adUnitId, adContainer and the tracker are set.
     */
    protected abstract void loadBanner(Activity activity);

    /**
     * @return the banner view, or null when there is none
     */
    protected abstract ViewGroup getBannerView();

    /**
     * Runs in place of loadBanner whenever getBannerView is non-null, so a reload keeps the first
     * load's container and tracker.
     */
    protected abstract void reloadAd();

    protected abstract void clearListener();

    protected abstract void destroyAd();

    protected abstract String getPlatformName();

    protected String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(Activity activity, ViewGroup container) {
        if (getBannerView() != null) {
            AdLogger.debug(TAG, "Reload banner by " + getPlatformName() + ".");
            reloadAd();
            return;
        }
        adUnitId = AdUnitIds.getBannerUnitId();
        // A null or empty unit id fails with code -1; on a first load no tracker exists yet, so
        // only the listener hears of it.
        if (TextUtils.isEmpty(adUnitId)) {
            AdLogger.error(TAG, "Banner ad unit is not set for " + getPlatformName() + ".");
            notifyLoadFailed(-1, "Banner AD Unit Id is not Set!");
            return;
        }
        adContainer = container;
        tracker = new AdSessionTracker(adUnitId);
        tracker.requestEvent().send();
        AdLogger.debug(TAG, "Load banner by " + getPlatformName() + ", the ad unit = " + adUnitId);
        loadBanner(activity);
    }

    @Override
    public void destroy() {
        AdLogger.debug(TAG, "Destroy banner by " + getPlatformName() + ".");
        clearListener();
        ViewGroup bannerView = getBannerView();
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        destroyAd();
    }

    public void notifyLoaded() {
        AdLogger.debug(TAG, "On banner loaded by " + getPlatformName() + ".");
        if (tracker != null) {
            tracker.loadEvent(true).send();
        }
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void notifyLoadFailed(int code, String message) {
        AdLogger.error(TAG, "On banner failed to load by " + getPlatformName() + ", the code = " + code
                + ", the message = " + message);
        if (tracker != null) {
            tracker.loadEvent(false).send();
        }
        if (listener != null) {
            listener.onAdFailedToLoad(code, message);
        }
    }

    public void notifyClicked() {
        if (tracker != null) {
            tracker.clickEvent().send();
        }
        if (listener != null) {
            // A click reaches the listener as onAdOpened.
            listener.onAdOpened();
        }
    }

    /**
     * @param firstShow true for the banner's first show, false for a refresh
     */
    public void notifyShown(boolean firstShow) {
        // Only a first show sends the show event; every impression, a refresh included, reaches
        // the listener as onAdImpression.
        if (firstShow && tracker != null) {
            tracker.showEvent(true).send();
        }
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void notifyClosed() {
        if (tracker != null) {
            tracker.closeEvent().send();
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
