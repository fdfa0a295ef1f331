/*
 * Places a TopOn banner into a container view inside an activity and reports its lifecycle to a
 * game listener and a session tracker. BannerBuilder finds or creates the container, and the
 * constructor checks the place id and the container and keeps any error code. show() or prepare()
 * then enters createBannerView(), which either reports that error or builds a fresh ATBannerView.
 * The view is added and loaded by addAndLoadBanner(), either at once when the container already
 * has a width or later through a pre-draw listener, and close() undoes this. The state field is
 * shared by these steps so that only one banner is set up at a time and a close during the wait
 * stops the add.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdSessionTracker;
import com.transsion.gamead.proguard.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class TopOnBannerAd extends BaseGameAd implements AdSlot {
    private final ViewGroup container;
    /**
     * Null when construction succeeded; otherwise -2 for a missing place id or -1 for a missing
     * container or unusable activity, and the entry points check it before touching the container.
     */
    private final Integer errorCode;
    private String errorMessage;
    ATBannerView bannerView;
    private final BannerListener adListener;
    /**
     * Read once when the instance is created; the tracker below and every banner view made by this
     * instance use this same id.
     */
    private final String placeId = AdUnitIds.getBannerUnitId();
    private AdSessionTracker tracker = new AdSessionTracker(placeId);
    private GameAdBannerListener listener;
    // 0: closed, 1: banner view being set up, 2: banner added and loading
    private int state = 0;
    /**
     * Set only by show(); the builder's activity is used for validation and container lookup but
     * is not stored here.
     */
    Activity activity;

    private TopOnBannerAd(BannerBuilder builder) {
        super("GameBannerAd");
        Integer error = null;
        String msg = "";
        // The place id is checked before the container, so an instance missing both reports -2.
        if (placeId == null || placeId.trim().length() == 0) {
            error = -2;
            msg = "no place id.";
        } else if (builder.container == null || builder.activity == null || builder.activity.isDestroyed()) {
            error = -1;
            msg = "activity is null or destroyed";
        }

        // On error the container and listener stay null, which is why close() and
        // createBannerView() return before using them.
        if (error != null) {
            container = null;
            errorCode = error;
            errorMessage = msg;
            adListener = null;
            return;
        }
        adListener = new BannerListener(this, tracker);
        errorCode = null;
        container = builder.container;
    }

    public static class BannerBuilder {
        private final Activity activity;
        private final ViewGroup container;

        public BannerBuilder(Activity activity, ViewGroup.LayoutParams params) {
            this.activity = activity;
            if (activity == null) {
                container = null;
            } else {
                // An existing container with this id is reused, so several builders on one
                // activity share one container; a view with that id that is not a ViewGroup leaves
                // the container null and the ad fails with -1.
                View view = activity.findViewById(R.id.banner_ad_container);
                if (view instanceof ViewGroup) {
                    AdLogger.debug("GAD_Banner", "Get the created banner container by top on.");
                    container = (ViewGroup) view;
                } else if (view == null && params != null) {
                    AdLogger.debug("GAD_Banner", "Create banner ad container by top on.");
                    container = createContainer(activity, params);
                } else {
                    container = null;
                }
            }
        }

        public TopOnBannerAd build() {
            return new TopOnBannerAd(this);
        }
    }


    /**
     * Adds the banner view to the container, starts loading it and schedules the next refresh.
     */
    void addAndLoadBanner(final ATBannerView bannerView, ViewGroup container, int widthPx) {
        // state is 1 only while a banner is set up and not yet added. If close ran while
        // waiting for the pre-draw pass, state is 0 and the detached view is not added.
        if (state != 1) {
            AdLogger.debug("GAD_Banner", "Banner may be has closed.");
            return;
        }
        Display display = ((WindowManager) AdInitializer.get().application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // The pixel width is turned into density-independent units for logging only; for example
        // 1080 px at density 3.0 gives a formatSize of 360.
        int formatSize = (int) (widthPx / density);
        AdLogger.debug("GAD_Banner", "TopOn banner size = " + widthPx + " , formatSize = " + formatSize);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        container.addView(bannerView);
        AdLogger.debug("GAD_Banner", "Call show banner by top on.");
        bannerView.loadAd();
        // state becomes 2 after loadAd(), which makes further createBannerView() calls do nothing
        // until close() resets it to 0.
        state = 2;
        // postDelayed takes milliseconds, so the configured refresh time is used as a delay in
        // milliseconds; zero or a negative value schedules no BannerRefreshTask.
        if (AdConfigHelper.getBannerRefreshTime() > 0) {
            AdInitializer.get().mainHandler
                    .postDelayed(new BannerRefreshTask(this), AdConfigHelper.getBannerRefreshTime());
        }
    }

    @Override
    public void close() {
        AdLogger.debug("GAD_Banner", "Call to closed banner ad by top on.");
        // Instances that failed construction have no container, so closing them does nothing.
        if (errorCode != null)
            return;
        ATBannerView closeView = bannerView;
        if (closeView == null) return;
        // Resetting state to 0 is what lets the next show() or prepare() build a new banner.
        state = 0;
        bannerView = null;
        container.removeView(closeView);
        // Clearing the id keeps a later lookup of R.id.banner_ad from finding this destroyed view,
        // and removing the listener stops its callbacks from reaching this ad.
        closeView.setId(0);
        closeView.setBannerAdListener(null);
        closeView.destroy();
    }


    /**
     * Forwards TopOn banner callbacks to the owner's base-class notifications, its game listener
     * and the shared tracker; owner.listener is read at call time, so a later show() with a new
     * listener redirects them.
     */
    private static class BannerListener implements ATBannerListener {

        TopOnBannerAd owner;
        AdSessionTracker tracker;

        private BannerListener(TopOnBannerAd owner, AdSessionTracker tracker) {
            this.owner = owner;
            this.tracker = tracker;
        }

        @Override
        public void onBannerLoaded() {
            AdLogger.debug("GAD_Banner", "On banner load and show by top on.");
            tracker.loadEvent(true).send();
            owner.notifyLoaded();
        }

        @Override
        public void onBannerFailed(AdError adError) {
            AdLogger.error("GAD_Banner", "On banner failed to load by top on. The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
            tracker.loadEvent(false).send();
            // The SDK error code arrives as a string and is converted to int before it reaches the
            // base-class load failure.
            owner.notifyLoadFailed(Integer.parseInt(adError.getCode()),
                    adError.getDesc(), "Banner load fail by top on.");
        }

        @Override
        public void onBannerClicked(ATAdInfo entity) {
            AdLogger.debug("GAD_Banner", "On banner clicked by top on.");
            // A click is reported to the game as the ad being opened, before the click event is
            // sent.
            if (owner.listener != null) owner.listener.onAdOpened();
            tracker.clickEvent().send();
        }

        @Override
        public void onBannerShow(ATAdInfo entity) {
            tracker.showEvent(true).send();
        }

        @Override
        public void onBannerClose(ATAdInfo entity) {
            AdLogger.debug("GAD_Banner", "On banner close by top on.");
            tracker.closeEvent().send();
            if (owner.listener != null) owner.listener.onAdClosed();
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity) {
            AdLogger.debug("GAD_Banner", "On banner auto refreshed by top on.");
            // Each automatic refresh by the SDK is reported to the game as a new impression.
            if (owner.listener != null) owner.listener.onAdImpression();
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            // Refresh failures are only logged; neither the game listener nor the tracker hears of
            // them.
            AdLogger.error("GAD_Banner", "On banner refresh fail by top on. " +
                    "The error code = " + adError.getCode() + ", the message = " + adError.getDesc());
        }
    }

    private void createBannerView(GameAdBannerListener listener) {
        boolean create = false;
        // A construction error is reported on every call; with a null listener nothing is
        // reported.
        if (errorCode != null) {
            if (listener != null) {
                listener.onAdFailedToLoad(errorCode, errorMessage);
            }
            create = false;
        } else if (state == 0) {
            create = true;
        } else {
            create = false;
        }

        if (!create)
            return;

        AdLogger.debug("GAD_Banner", "Config banner view by top on.");

        // state is raised to 1 before any view work so that a re-entrant call during setup is
        // ignored and addAndLoadBanner() accepts the new view.
        state = 1;

        // A banner left in the container under this id, for instance by another instance sharing
        // the container, is removed and destroyed before the new one is made.
        final View oldAdView = container.findViewById(R.id.banner_ad);
        if (oldAdView instanceof ATBannerView) {
            AdLogger.debug("GAD_Banner", "Clean old ad view by top on.");
            ATBannerView oldBanner = (ATBannerView) oldAdView;
            container.removeView(oldBanner);
            oldBanner.setId(0);
            oldBanner.setBannerAdListener(null);
            oldBanner.destroy();
        }

        // Without an activity, the application context is used. show() always sets the activity
        // first, but prepare may run without it.
        if (this.activity == null) {
            this.bannerView = new ATBannerView(AdInitializer.get().application);
        } else {
            this.bannerView = new ATBannerView(this.activity);
        }
        bannerView.setId(R.id.banner_ad);
        // Set the Top on Ad Unit ID.
        bannerView.setPlacementId(placeId);
        bannerView.setBannerAdListener(adListener);

        // These adaptive settings are handed to the SDK as local extras exactly as given.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("adaptive_type", 0);
        localExtra.put("adaptive_orientation", 0);
        bannerView.setLocalExtra(localExtra);

        AdLogger.debug("GAD_Banner", "Create ad view , the ad unit id = " + placeId);

        // Wait for the container to be measured before adding the banner.
        int approximateWidthPx = container.getMeasuredWidth();
        // A positive measured width means the container has been laid out, so the banner is added
        // at once; 0 means it has not been measured yet.
        if (approximateWidthPx > 0) {
            addAndLoadBanner(bannerView, container, approximateWidthPx);
        } else {
            container.getViewTreeObserver()
                    .addOnPreDrawListener(new BannerPreDrawListener(this,
                            container, bannerView));
        }
    }


    @Override
    protected void prepare() {
        // loadListener is cast to the banner listener type; after show() it is the same object as
        // listener.
        createBannerView((GameAdBannerListener) this.loadListener);
    }

    @Override
    public void show(Activity activity, GameAdBannerListener listener) {
        AdLogger.debug("GAD_Banner", "Try to show banner by top on.");
        this.listener = listener;
        this.loadListener = listener;
        this.activity = activity;
        // This repeats the constructor's place-id check but reports -1 through loadListener,
        // before createBannerView() could report the constructor's -2.
        if (placeId == null || placeId.trim().length() == 0) {
            this.loadListener.onAdFailedToLoad(-1, "TopOn Banner AD Unit Id is not Set!");
            AdLogger.error("GAD_Banner", "TopOn Banner AD Unit Id is not Set!");
            return;
        }
        // The request event is sent only from show(), not from prepare().
        this.tracker.requestEvent().send();
        createBannerView(listener);
    }

    static ViewGroup createContainer(Activity activity, ViewGroup.LayoutParams params) {
        // The container is added with addContentView, so it sits above the activity's existing
        // content, and its id lets later builders reuse it.
        FrameLayout adContainer = new FrameLayout(activity);
        adContainer.setId(R.id.banner_ad_container);
        activity.addContentView(adContainer, params);
        return adContainer;
    }


}
