/*
 * Fixed-size TopOn banner. createBannerView builds a full-width, wrap-content ATBannerView for the
 * ad unit and attaches a TopOnBannerListener that feeds events back into this object. loadAd and
 * destroyAd act on that view and do nothing once it is null.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.transsion.gamead.impl.BaseBannerAd;
import com.transsion.gamead.proguard.AdLogger;

public class TopOnFixedBanner extends BaseBannerAd {
    private ATBannerView bannerView;

    @Override
    protected void loadAd() {
        AdLogger.debug("GAD_Banner", "Load banner ad by top on.");
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    @Override
    protected void destroyAd() {
        AdLogger.debug("GAD_Banner", "Destroy banner view by top on.");
        if (bannerView != null) {
            bannerView.destroy();
            // Once the field is null, loadAd is a no-op until createBannerView runs again.
            bannerView = null;
        }
    }

    @Override
    protected ViewGroup createBannerView(Activity activity) {
        try {
            bannerView = new ATBannerView(activity);
            String unitId = getAdUnitId();
            bannerView.setPlacementId(unitId);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerView.setLayoutParams(layoutParams);
            AdLogger.debug("GAD_Banner", "Create new top on banner view. The ad unit id = " + unitId);
            bannerView.setBannerAdListener(new TopOnBannerListener(this));
        } catch (Exception e) {
            AdLogger.error("GAD_Banner", "You need to wait to sdk init complete!");
            notifyLoadFailed(-10, "You need to wait to sdk init complete!");
        }
        return bannerView;
    }
}
