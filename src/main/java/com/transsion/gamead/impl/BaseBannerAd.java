package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner whose view is made whole by createBannerView and loaded by loadAd: the view is added
 * to the container as it is, and a reload loads it again.
 */
public abstract class BaseBannerAd extends BaseAdaptiveBannerAd {
    private ViewGroup bannerView;

    /**
     * @return the banner view, or null when it can not be made
     */
    protected abstract ViewGroup createBannerView(Activity activity);

    protected abstract void loadAd();

    @Override
    protected void loadBanner(Activity activity) {
        bannerView = createBannerView(activity);
        // With a null view nothing is added or loaded and no notify method runs; the next load
        // calls createBannerView again.
        if (bannerView != null) {
            adContainer.addView(bannerView);
            loadAd();
        }
    }

    @Override
    protected ViewGroup getBannerView() {
        return bannerView;
    }

    @Override
    protected void reloadAd() {
        loadAd();
    }

    /**
     * The view's listener goes with the view in destroyAd.
     */
    @Override
    protected void clearListener() {
    }

    @Override
    public void destroy() {
        // Runs first because destroy in the base class still needs the view to take it off its
        // parent.
        super.destroy();
        // With no view left, the next load makes a new one instead of reloading.
        bannerView = null;
    }

    @Override
    protected String getPlatformName() {
        return getClass().getSimpleName();
    }
}
