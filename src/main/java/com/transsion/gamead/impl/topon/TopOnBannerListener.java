/*
 * Forwards each TopOn banner SDK event to the TopOnFixedBanner that created it, after logging it.
 * A refresh reports notifyShown(false) so it can be told apart from the first display (true), and
 * a refresh failure is only logged.
 */
package com.transsion.gamead.impl.topon;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.proguard.AdLogger;

class TopOnBannerListener implements ATBannerListener {
    /**
     * Package-private notify methods on the owner are called directly, which is why both classes
     * share a package.
     */
    final TopOnFixedBanner owner;

    TopOnBannerListener(TopOnFixedBanner owner) {
        this.owner = owner;
    }

    public void onBannerLoaded() {
        AdLogger.debug("GAD_Banner", "On banner loaded by top on.");
        owner.notifyLoaded();
    }

    public void onBannerFailed(AdError adError) {
        AdLogger.error("GAD_Banner", "On top on banner fail to load , the code = " + adError.getCode() + ",the " +
                "message = " + adError.getDesc());
        // The string error code is parsed to an int for the owner's failure notification.
        owner.notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
    }

    public void onBannerClicked(ATAdInfo entity) {
        AdLogger.debug("GAD_Banner", "On top on banner clicked.");
        owner.notifyClicked();
    }

    public void onBannerShow(ATAdInfo entity) {
        AdLogger.debug("GAD_Banner", "On banner show by top on.");
        owner.notifyShown(true);
    }

    public void onBannerClose(ATAdInfo entity) {
        AdLogger.debug("GAD_Banner", "On banner close by top on.");
        owner.notifyClosed();
    }

    public void onBannerAutoRefreshed(ATAdInfo entity) {
        AdLogger.debug("GAD_Banner", "On banner auto refreshed by top on.");
        // False marks a refresh rather than the first display.
        owner.notifyShown(false);
    }

    public void onBannerAutoRefreshFail(AdError adError) {
        // Nothing reaches the owner here, so a refresh failure does not count as a load failure.
        AdLogger.error("GAD_Banner", "On banner auto refresh fail ,the error code = " + adError.getCode() + ", " +
                "the message = " + adError.getDesc());
    }
}
