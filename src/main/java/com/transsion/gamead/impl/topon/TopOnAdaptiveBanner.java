/*
 * Loads a TopOn banner sized to the width of its container. loadBanner creates the ATBannerView at
 * once but waits for the container's first pre-draw pass, so the measured width is known, before
 * it sets the adaptive extras, attaches the view and starts the load. SDK callbacks go to the base
 * class notify methods; the first display reports notifyShown(true) and auto refreshes report
 * false. destroyAd nulls the shared bannerView field, which the pending pre-draw listener checks,
 * and reloadAd and getBannerView read the same field.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.impl.BannerAdImpl;
import com.transsion.gamead.impl.BaseAdaptiveBannerAd;
import com.transsion.gamead.proguard.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class TopOnAdaptiveBanner extends BaseAdaptiveBannerAd implements BannerAdImpl {
    /**
     * Set by loadBanner and nulled by destroyAd; every other method reads it and tolerates null.
     */
    private ATBannerView bannerView;

    @Override
    protected void clearListener() {
        // There is nothing to detach when no banner was created or it was already destroyed.
        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
        }
    }

    @Override
    protected void loadBanner(Activity activity) {
        // Each call replaces the field with a fresh view before the container has been laid out.
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adUnitId);
        // Kept so that the listener leaves the observer it was added to, even once the container
        // is detached.
        final ViewTreeObserver observer = adContainer.getViewTreeObserver();
        observer.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Read at pre-draw time, after the measure pass, so it is the container's
                        // laid-out width rather than 0.
                        final int initialAdWidth = adContainer.getMeasuredWidth();
                        // Since we're loading the banner based on the adContainerView size, we need to wait until this
                        // view is laid out before we can get the width.
                        (observer.isAlive() ? observer : adContainer.getViewTreeObserver())
                                .removeOnPreDrawListener(this);
                        // A banner destroyed before this first pass is not loaded.
                        if (bannerView == null) {
                            // Returning true lets the pending draw go ahead even though nothing is
                            // loaded.
                            return true;
                        }
                        // Only the width follows the container; adaptive_type and
                        // adaptive_orientation are fixed at 0.
                        Map<String, Object> localExtra = new HashMap<>();
                        localExtra.put("adaptive_type", 0);
                        localExtra.put("adaptive_orientation", 0);
                        localExtra.put("adaptive_width", initialAdWidth);
                        bannerView.setLocalExtra(localExtra);
                        bannerView.setBannerAdListener(new ATBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                                notifyLoaded();
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                // The SDK gives the error code as a string, and it is parsed to
                                // the int the base class expects.
                                notifyLoadFailed(Integer.parseInt(adError.getCode()), adError.getDesc());
                            }

                            @Override
                            public void onBannerClicked(ATAdInfo atAdInfo) {
                                notifyClicked();
                            }

                            @Override
                            public void onBannerShow(ATAdInfo atAdInfo) {
                                AdLogger.debug("GAD_Banner", "On banner show by top on.");
                                // True marks the first display; onBannerAutoRefreshed passes false
                                // for later refreshes.
                                notifyShown(true);
                            }

                            @Override
                            public void onBannerClose(ATAdInfo atAdInfo) {
                                notifyClosed();
                            }

                            @Override
                            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                                AdLogger.debug("GAD_Banner", "On banner auto refreshed by top on.");
                                notifyShown(false);
                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {
                                // A refresh failure is only logged, and nothing is forwarded to
                                // the base class.
                                AdLogger.error("GAD_Banner", "On banner auto refresh fail ,the error code = " +
                                        adError.getCode() + ", the message = " + adError.getDesc());
                            }
                        });
                        // Add ATBannerView to the view hierarchy.
                        adContainer.addView(bannerView);
                        // Start loading the ad.
                        bannerView.loadAd();
                        return true;
                    }
                });
    }

    @Override
    protected ViewGroup getBannerView() {
        // Null before loadBanner runs or after destroyAd.
        return bannerView;
    }

    @Override
    protected void destroyAd() {
        if (bannerView != null) {
            // The SDK ad is destroyed before the field is nulled, so a pre-draw pass still pending
            // skips the load and reloadAd becomes a no-op.
            bannerView.destroy();
            bannerView.removeAllViews();
            bannerView = null;
        }
    }

    @Override
    protected void reloadAd() {
        if (bannerView != null) {
            // Reloads into the existing view, keeping whatever extras and listener it already has
            // rather than re-reading the container width.
            bannerView.loadAd();
        }
    }

    @Override
    protected String getPlatformName() {
        // Platform label handed to the base class.
        return "top on";
    }


}
