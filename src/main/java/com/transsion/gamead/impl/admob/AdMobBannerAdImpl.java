package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.gamead.impl.BaseAdaptiveBannerAd;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Adaptive AdMob banner for BannerAdView, sized from the container's width once the container has
 * been measured.
 */
public class AdMobBannerAdImpl extends BaseAdaptiveBannerAd {
    private AdView adView;
    /**
     * Impressions recur on every reload; only the first of a banner view is its first show.
     */
    private boolean impressionReported;

    @Override
    protected void loadBanner(Activity activity) {
        final AdView view = new AdView(activity);
        adView = view;
        // A new view starts with no impression, so its first one counts as a first show.
        impressionReported = false;
        view.setAdUnitId(adUnitId);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                notifyLoadFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdImpression() {
                AdLogger.debug("GAD_Banner", "On banner impression by admob.");
                // Example: the first impression calls notifyShown(true), and the impressions after
                // each reload call notifyShown(false).
                notifyShown(!impressionReported);
                impressionReported = true;
            }

            @Override
            public void onAdClicked() {
                notifyClicked();
            }

            @Override
            public void onAdOpened() {
                // The click already told the listener onAdOpened.
                AdLogger.debug("GAD_Banner", "On banner opened by admob.");
            }

            @Override
            public void onAdClosed() {
                notifyClosed();
            }
        });
        int width = adContainer.getMeasuredWidth();
        // A container that is already measured needs no wait.
        if (width > 0) {
            setupAdView(view, width);
            return;
        }
        // The adaptive size needs the container's width, known after layout.
        adContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int measured = adContainer.getMeasuredWidth();
                if (measured > 0) {
                    // The listener is removed only once a width is known. Returning true never
                    // holds back the frame.
                    adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    setupAdView(view, measured);
                }
                return true;
            }
        });
    }

    private void setupAdView(AdView view, int containerWidth) {
        // A destroy, or a newer banner, while waiting for the width drops this setup.
        if (view != adView) {
            return;
        }
        float density = adContainer.getResources().getDisplayMetrics().density;
        // The adaptive size takes dp. Example: 1080 px at density 3.0 gives 360 dp.
        view.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adContainer.getContext(),
                (int) (containerWidth / density)));
        adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected ViewGroup getBannerView() {
        return adView;
    }

    @Override
    protected void reloadAd() {
        // A banner still waiting for its width loads when it gets it.
        if (adView != null && adView.getParent() != null) {
            // The view gets a parent only in setupAdView, so a parent means it has been set up.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void clearListener() {
        if (adView != null) {
            // After this, the view's events no longer reach the notify methods.
            adView.setAdListener(null);
        }
    }

    @Override
    protected void destroyAd() {
        if (adView != null) {
            adView.destroy();
            // Nulled so that the next load makes a new view, and so that a setup still waiting for
            // the width sees view != adView and stops.
            adView = null;
        }
    }

    @Override
    protected String getPlatformName() {
        return "admob";
    }
}
