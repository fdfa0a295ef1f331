/*
 * Reloads a banner on a fixed delay, then posts a fresh instance of itself for the next round.
 */
package com.transsion.gamead.impl.admob;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

class BannerRefresher implements Runnable {
    final BannerAd banner;

    BannerRefresher(BannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        GameSDKUtils.LOG.d("Banner refresh.");
        // With no activity or a hidden decor view, this round skips the reload but still
        // reschedules below.
        if (banner.activity == null ||
                banner.activity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            GameSDKUtils.LOG.d("Banner hide.");
        } else if (banner.adView != null && banner.adView.getParent() != null) {
            AdLogger.debug("GAD_Banner","Show admob banner by refresh.");
            banner.adView.loadAd(new AdRequest.Builder().build());
        }
        // The next run is posted whatever the branches above did, so the chain goes on after close
        // too, with the refresh time read at that moment.
        AdInitializer.get().mainHandler.postDelayed(
                new BannerRefresher(banner), AdConfigHelper.getBannerRefreshTime());
    }
}
