/*
 * Builds the Hisavana banner view and forwards its ad callbacks to the base class's notify
 * methods. loadAd and destroyAd act only on the current view, so calling either one before
 * createBannerView or after destroyAd does nothing.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TBannerView;
import com.transsion.gamead.impl.BaseBannerAd;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Hisavana banner for BannerAdView: a TBannerView that fills the width, its height wrapping the ad.
 */
public class HsBannerAdImpl extends BaseBannerAd {
    private TBannerView bannerView;
    /**
     * Each reload shows the banner again; only the first show of a banner view is its first show.
     */
    private boolean shown;

    @Override
    protected ViewGroup createBannerView(Activity activity) {
        String unitId = getAdUnitId();
        // Each call replaces the view and resets shown, so the first-show flag applies to each new
        // view separately.
        bannerView = new TBannerView(activity, unitId);
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        shown = false;
        bannerView.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
            @Override
            public void onLoad() {
                notifyLoaded();
            }

            @Override
            public void onError(TAdErrorCode errorCode) {
                notifyLoadFailed(errorCode.getErrorCode(), errorCode.getErrorMessage());
            }

            @Override
            public void onShow(int source) {
                AdLogger.debug("GAD_Banner", "On banner show by hs.");
                // The first onShow of a view reports true; every later onShow, one per reload,
                // reports false.
                notifyShown(!shown);
                shown = true;
            }

            @Override
            public void onClicked(int source) {
                notifyClicked();
            }

            @Override
            public void onClosed(int source) {
                notifyClosed();
            }
        }).build());
        AdLogger.debug("GAD_Banner", "Create new hs banner view. The ad unit id = " + unitId);
        return bannerView;
    }

    @Override
    protected void loadAd() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    @Override
    protected void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            // Setting the field to null keeps a destroyed view from being loaded or destroyed a
            // second time.
            bannerView = null;
        }
    }
}
