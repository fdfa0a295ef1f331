/*
 * A main-handler task that reloads the host's banner when its activity's window is visible and the
 * banner is attached. It then reschedules a fresh copy of itself after
 * AdConfigHelper.getBannerRefreshTime().
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.View;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;

/**
 * refresh the banner
 */
class BannerRefreshTask implements Runnable {

    final TopOnBannerAd host;

    BannerRefreshTask(TopOnBannerAd host) {
        this.host = host;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Banner", "Banner refresh.");
        Activity activity = host.activity;
        if (activity != null && activity.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
            //only refresh the banner while visible
            if (host.bannerView != null && host.bannerView.getParent() != null) {
                AdLogger.debug("GAD_Banner", "Refresh to call show banner by top on.");
                host.bannerView.loadAd();
            }
        } else {
            AdLogger.debug("GAD_Banner", "Banner hide.");
        }

        // schedule the next refresh, while the banner is up and its activity lives
        if (host.bannerView == null || activity == null || activity.isDestroyed()) {
            return;
        }
        AdInitializer.get().mainHandler.postDelayed(new BannerRefreshTask(host), AdConfigHelper.getBannerRefreshTime());
    }
}
