/*
 * Waits for a pre-draw pass in which the banner container has a non-zero measured width. It then
 * hands that width to TopOnBannerAd.addAndLoadBanner together with the banner view and container.
 */
package com.transsion.gamead.impl.topon;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.proguard.AdLogger;

class BannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    final TopOnBannerAd host;
    final ViewGroup container;
    final ATBannerView bannerView;

    BannerPreDrawListener(TopOnBannerAd host, ViewGroup container, ATBannerView bannerView) {
        this.host = host;
        this.container = container;
        this.bannerView = bannerView;
    }

    @Override
    public boolean onPreDraw() {
        int windowWidth = container.getMeasuredWidth();
        //Avoid using the width 0
        AdLogger.debug("GAD_Banner", "Get the windows width = " + windowWidth);
        // A zero width means the container is not measured yet, so the listener stays registered
        // and retries on the next pre-draw; removing it first makes the load run only once.
        if (windowWidth > 0) {
            // unregister the listener
            container.getViewTreeObserver().removeOnPreDrawListener(this);
            host.addAndLoadBanner(bannerView, container, windowWidth);
        }
        // Returning true lets the current frame draw either way.
        return true;
    }
}
