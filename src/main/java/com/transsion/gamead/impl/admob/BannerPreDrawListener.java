/*
 * Puts off banner setup until the container has been measured with a positive width.
 */
package com.transsion.gamead.impl.admob;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdView;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Waits until the container has a width, then sets up the banner ad view.
 */
class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BannerAd banner;
    final AdView adView;
    final ViewGroup container;

    BannerPreDrawListener(BannerAd banner, ViewGroup container, AdView adView) {
        this.banner = banner;
        this.container = container;
        this.adView = adView;
    }

    @Override
    public boolean onPreDraw() {
        int w = container.getMeasuredWidth();
        // Returning true lets the frame draw; the listener stays registered and checks the width
        // again on the next pre-draw.
        if (w <= 0) {
            AdLogger.warn("GAD_Banner","Width less than zero!");
            return true;
        }
        // The listener is removed before setup so it triggers setupAdView at most once;
        // setupAdView itself ignores a banner closed in the meantime.
        container.getViewTreeObserver().removeOnPreDrawListener(this);
        banner.setupAdView(adView, container, w);
        return true;
    }
}
