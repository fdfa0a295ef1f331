/*
 * Shows an adaptive AdMob banner inside a container in the activity. The Builder finds or creates
 * that container. The constructor records an error code instead of throwing: -2 for a blank unit
 * id, -1 for a missing container or an unusable activity. show, or prepare, calls determineSize,
 * which moves adSetupState from NOT_DETERMINED to DETERMINED and replaces any old AdView tagged
 * banner_ad. It then waits for the container to have a measured width. setupAdView sizes, attaches
 * and loads the view, sets CALLED and may schedule a BannerRefresher. close puts the state back to
 * NOT_DETERMINED so a later show can run again.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AdSessionTracker;
import com.transsion.gamecore.util.GameSDKUtils;

public class BannerAd extends BaseGameAd implements AdSlot {
    /**
     * Read once, when the class loads.
     */
    static final boolean logEnabled = Log.isLoggable("GameBannerAd", Log.VERBOSE);

    /**
     * State order: determineSize moves NOT_DETERMINED to DETERMINED, setupAdView moves DETERMINED
     * to CALLED, and close moves it back to NOT_DETERMINED.
     */
    private static final int AD_SETUP_STATE_NOT_DETERMINED = 0;
    private static final int AD_SETUP_STATE_DETERMINED = 1;
    private static final int AD_SETUP_STATE_CALLED = 2;

    private int adSetupState = AD_SETUP_STATE_NOT_DETERMINED;
    /**
     * BannerRefresher reads this field, and it is null again after close.
     */
    AdView adView;
    private final BannerAdListener adListener;
    /**
     * A non-null value marks an unusable instance; determineSize and close check it before
     * touching container or adListener, which are null in that case.
     */
    private final Integer errorCode;
    private String errorMessage;
    private final String adUnitId;
    /**
     * Set by show; BannerRefresher reads it to check whether the window is visible.
     */
    Activity activity;
    private GameAdBannerListener bannerListener;
    private final ViewGroup container;
    private AdSessionTracker reporter;

    @Override
    protected void prepare() {
        // Reuses the stored loadListener, cast to the banner listener type that show stores there.
        determineSize((GameAdBannerListener) loadListener);
    }

    private BannerAd(BannerAd.Builder builder) {
        super("GameBannerAd");
        if (logEnabled) Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> ");
        String errorMessage = "";
        adUnitId = AdUnitIds.getBannerUnitId();
        reporter = new AdSessionTracker(adUnitId);
        ViewGroup containerView = builder.container;
        Activity activity = builder.activity;
        Integer reason = null;
        // The unit id check comes first, so a blank id with no activity still gives -2.
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            reason = -2;
            errorMessage = "no place id.";
        } else if (containerView == null || activity == null || activity.isDestroyed()) {
            reason = -1;
            errorMessage = "activity is null or destroyed";
        }
        if (logEnabled)
            Log.v("GameBannerAd", System.identityHashCode(this) + " construct()-> activity = " + activity + " , containerView = " + containerView + " , adUnitId = " + adUnitId + " , reason = " + reason);
        if (reason != null) {
            adListener = null;
            container = null;
            errorCode = reason;
            this.errorMessage = errorMessage;
        } else {
            adListener = new BannerAdListener(this, reporter);
            container = containerView;
            errorCode = null;
        }
    }

    void setupAdView(AdView adView, ViewGroup containerView, int containerW) {
        // This runs only in DETERMINED. After a close (NOT_DETERMINED) or a finished setup
        // (CALLED), a late call, such as one from the pre-draw listener, only logs.
        if (adSetupState != AD_SETUP_STATE_DETERMINED) {
            if (logEnabled)
                Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> adSetupState = " + adSetupState + " ad may be has closed");
            AdLogger.debug("GAD_Banner","Admob banner my be has closed.");
        } else {
            Display display = ((WindowManager) AdInitializer.get().application.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            // This turns pixels into dp for the adaptive size API; for example, 1080 px at density
            // 3.0 gives 360 dp.
            int adWidth = (int) (containerW / density);
            if (logEnabled)
                Log.v("GameBannerAd", System.identityHashCode(this) + " setupAdView()-> size = " + containerW + " , formatSize = " + adWidth);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(containerView.getContext(), adWidth);
            adView.setAdSize(adSize);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            containerView.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            if (logEnabled)
                Log.v("GameBannerAd", "setupAdView()-> isTestDevice = " + adRequest.isTestDevice(AdInitializer.get().application));

            AdLogger.debug("GAD_Banner","Call show banner by admob.");
            adView.loadAd(adRequest);
            // Setting CALLED here makes further determineSize calls bail out until close resets
            // the state.
            adSetupState = AD_SETUP_STATE_CALLED;
            // A refresh time of zero or less turns refresh off; otherwise the value is the
            // postDelayed delay in milliseconds, and each BannerRefresher posts the next one.
            if (AdConfigHelper.getBannerRefreshTime() > 0) {
                AdLogger.debug("GAD_Banner","Try refreshing admob banner for the first time");
                AdInitializer.get().mainHandler.postDelayed(new BannerRefresher(this), AdConfigHelper.getBannerRefreshTime());
            }
        }
    }

    @Override
    public void close() {
        AdLogger.debug("GAD_Banner","Preparing to close banner by admob.");
        // An instance built with an error never created a view or kept a container, so there is
        // nothing to remove.
        if (this.errorCode != null) {
            return;
        }
        AdView adView = this.adView;
        if (adView == null) {
            return;
        }
        // The state is reset before removal, so a pre-draw listener still pending sees
        // NOT_DETERMINED in setupAdView and does nothing; it also lets determineSize run again.
        this.adSetupState = AD_SETUP_STATE_NOT_DETERMINED;
        this.adView = null;
        this.container.removeView(adView);
        adView.setId(0);
        // Detaching the listener stops callbacks on this banner from the destroyed view.
        adView.setAdListener(null);
        adView.destroy();
        AdLogger.debug("GAD_Banner","Fnish to close banner by admob.");
    }


    private void determineSize(GameAdBannerListener listener) {
        // The flow goes on only with no construction error and the state NOT_DETERMINED. A second
        // show without close, or an error instance after its failure callback, only logs and
        // returns.
        boolean safe = false;
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdFailedToLoad(errorCode, errorMessage);
            }
        } else if (adSetupState == AD_SETUP_STATE_NOT_DETERMINED) {
            safe = true;
        }
        if (!safe) {
            AdLogger.debug("GAD_Banner","Invalid to return, maybe you should close banner first for admob.");
            return;
        }
        // The state is set before waiting for layout, so repeated calls during the wait are
        // rejected.
        adSetupState = AD_SETUP_STATE_DETERMINED;

        ViewGroup adContainer = this.container;

        // A banner_ad view left in the shared container, for example by another BannerAd built on
        // the same activity, is destroyed before the new one is added.
        View firstInner = adContainer.findViewById(R.id.banner_ad);
        if (firstInner instanceof AdView) {
            AdView oldAdView = (AdView) firstInner;
            adContainer.removeView(oldAdView);
            oldAdView.setId(0);
            oldAdView.setAdListener(null);
            oldAdView.destroy();
            AdLogger.debug("GAD_Banner","Fnish to close banner by admob.");
        }
        Application application = AdInitializer.get().application;
        // The view is built from the application context, not the activity; the container's
        // context is used only for the adaptive size.
        AdView adView = new AdView(application);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(adListener);
        AdLogger.debug("GAD_Banner","Create admob banner view, the ad unit id = "+adUnitId);
        this.adView = adView;
        if (logEnabled)
            Log.v("GameBannerAd", System.identityHashCode(this) + " determineSize()-> parent = " + adContainer + " , adView = " + adView);

        // The width is 0 before the first layout pass, so sizing is put off to
        // BannerPreDrawListener.
        int w = adContainer.getMeasuredWidth();
        if (w > 0) {
            setupAdView(adView, adContainer, w);
        } else {
            adContainer.getViewTreeObserver().addOnPreDrawListener(
                    new BannerPreDrawListener(this, adContainer, adView));
        }
    }


    @Override
    public void show(Activity activity, final GameAdBannerListener adListener) {

        AdLogger.debug("GAD_Banner","Want show banner by admob.");

        this.activity = activity;
        this.bannerListener = adListener;
        loadListener = adListener;
        // This repeats the constructor's unit id check, but it reports -1, not -2, and returns
        // before any request event is sent.
        if (this.adUnitId == null || this.adUnitId.trim().length() == 0) {
            loadListener.onAdFailedToLoad(-1, "Admob Banner AD Unit Id is not Set!");
            AdLogger.debug("GAD_Banner","Admob banner ad unit is not set!");
            return;
        }
        reporter.requestEvent().send();
        this.determineSize(adListener);
    }

    /**
     * Picks the container: a ViewGroup with id banner_ad_container is reused. A view with that id
     * that is not a ViewGroup, or no layout params, leaves it null, which makes the BannerAd fail
     * with -1. Otherwise a new container is added.
     */
    public static class Builder {
        private final Activity activity;
        private final ViewGroup container;

        public Builder(Activity activity, ViewGroup.LayoutParams lp) {
            this.activity = activity;
            if (activity == null) {
                container = null;
            } else {
                View view = activity.findViewById(R.id.banner_ad_container);
                if (view instanceof ViewGroup) {
                    container = ((ViewGroup) view);
                } else if (view != null || lp == null) {
                    container = null;
                } else {
                    container = createContainer(activity, lp);
                }
            }
        }

        public BannerAd build() {
            return new BannerAd(this);
        }
    }

    /**
     * The new FrameLayout gets the container id, so later Builders on the same activity find it
     * and reuse it.
     */
    static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams lp) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.banner_ad_container);
        activity.addContentView(container, lp);
        return container;
    }

    /**
     * Forwards AdMob banner events to the session tracker and to the stored banner listener; load
     * results go through the BaseGameAd notify methods.
     */
    private static class BannerAdListener extends AdListener {
        BannerAd banner;
        AdSessionTracker reporter;
        /**
         * The show event is sent once per listener, and so once per BannerAd, though refreshes can
         * bring more impressions; the banner listener still gets every impression.
         */
        boolean impressionReported = false;

        private BannerAdListener(BannerAd banner, AdSessionTracker reporter) {
            this.banner = banner;
            this.reporter = reporter;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            AdLogger.debug("GAD_Banner","On admob banner clicked.");
            reporter.clickEvent().send();
        }

        @Override
        public void onAdClosed() {
            GameSDKUtils.LOG.d("Banner AD onAdClosed");
            AdLogger.debug("GAD_Banner","Admob banner closed.");
            reporter.closeEvent().send();
            if (banner.bannerListener != null) {
                banner.bannerListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // Refresh loads reach this callback too, so each one sends its own load event.
            reporter.loadEvent(false).send();
            banner.notifyLoadFailed(adError.getCode(),adError.getMessage(),"Admob banner failed to load.");
            AdLogger.error("GAD_Banner","Admob banner fail to load , the code = "+adError.getCode()+",the message = "+adError.getMessage());
        }

        @Override
        public void onAdImpression() {
            GameSDKUtils.LOG.d("Banner AD onAdImpression");
            AdLogger.debug("GAD_Banner","On admob banner impression");
            if (!this.impressionReported) {
                impressionReported = true;
                reporter.showEvent(true).send();
            }
            if (banner.bannerListener != null) {
                banner.bannerListener.onAdImpression();
            }
        }

        @Override
        public void onAdLoaded() {
            AdLogger.debug("GAD_Banner","Admob banner on loaded.");
            reporter.loadEvent(true).send();
            banner.notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            GameSDKUtils.LOG.d("Banner AD onAdOpened");
            AdLogger.debug("GAD_Banner","Admob banner opened");
            if (this.banner.bannerListener != null) {
                this.banner.bannerListener.onAdOpened();
            }
        }
    }
}
