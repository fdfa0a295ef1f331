/*
 * Keeps one TopOn splash ad for app-open use and shows it whenever the process comes to the
 * foreground. Activity lifecycle callbacks track the activity to show on, and the process
 * lifecycle observer calls showAdIfReady on each start. showAdIfReady either displays the loaded
 * ad in a full-screen FrameLayout or falls back to fetchAd. The splash listener closes the loop: a
 * load clears the loading flag, stamps loadTimeMillis and may show at once, and a dismiss clears
 * adShowing and fetches the next ad.
 */
package com.transsion.gamead.impl.topon;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    /**
     * Static, so it is shared by every AppOpenManager instance; set in onAdShow and cleared in
     * onAdDismiss, and showAdIfReady refuses to show while it is true.
     */
    private static boolean adShowing;
    /**
     * Keep track of the current App Open ad object. Ad is stale four hours after it's loaded.
     */
    private ATSplashAd splashAd = null;
    /**
     * Time at which the ad was loaded
     */
    private long loadTimeMillis = 0L;
    private Application application;
    private Activity currentActivity;
    /**
     * Receives onAdLoaded or onAdFailedToLoad for each load result; null until a caller assigns
     * it, in which case results are only tracked and logged.
     */
    GameAdLoadListener loadListener;
    /**
     * Window in seconds after the last foreground start during which a freshly loaded ad is shown
     * at once; 0 disables it, and it is reset to 0 after such a show.
     */
    int showWithinSeconds = 0;
    /**
     * Wall-clock time of the last process ON_START, compared with showWithinSeconds when a load
     * finishes.
     */
    long lastForegroundMillis = 0;
    /**
     * True from loadAd until onAdLoaded or onNoAdError; fetchAd skips loadAd while it is set.
     */
    boolean loading = false;
    AdEventTracker tracker;

    public AppOpenManager(String topOnAdUnit, AdEventTracker tracker) {
        this.tracker = tracker;
        this.application = AdInitializer.get().application;
        // Registering on the Application lets the callbacks below see every activity of the app,
        // which is how currentActivity is maintained.
        application.registerActivityLifecycleCallbacks(this);
        AdLogger.debug("GAD_Open", "Create topon open ad, the ad unit = " +
                topOnAdUnit);
        // The listener below is the only place load, show and dismiss results come back; the
        // numeric argument and the JSON string are passed to ATSplashAd as its timeout and default
        // ad source configuration.
        splashAd = new ATSplashAd(application, topOnAdUnit,
                new ATSplashAdListener() {
                    @Override
                    public void onAdClick(ATAdInfo atAdInfo) {
                        AdLogger.debug("GAD_Open", "Click open ad by TopOn.");
                        AppOpenManager.this.tracker.clickEvent().send();

                    }

                    @Override
                    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                        AdLogger.debug("GAD_Open", "Close open ad by TopOn.");
                        adShowing = false;
                        // A dismiss starts the next fetch, using the activity last tracked.
                        fetchAd(currentActivity);
                        AppOpenManager.this.tracker.closeEvent().send();
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        AdLogger.warn("GAD_Open", "Load open ad time out by TopOn.");
                    }

                    @Override
                    public void onAdLoaded(boolean b) {
                        loading = false;
                        loadTimeMillis = (new Date()).getTime();
                        AdLogger.debug("GAD_Open", "Loaded open ad by TopOn.");
                        AppOpenManager.this.tracker.loadEvent(true).send();
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                        // Example: with showWithinSeconds 5 and a foreground start 3 s before the
                        // load ends, 3000 < 5000 so the ad shows now; with the default 0 the
                        // window is empty and nothing is shown here.
                        if (System.currentTimeMillis() - lastForegroundMillis < showWithinSeconds * 1000L) {
                            AdLogger.debug("GAD_Open", "Show open ad now by TopOn.");
                            showAdIfReady();
                            // Clearing the window after one show stops a reload that finishes
                            // inside the same window from showing a second time.
                            showWithinSeconds = 0;
                        }
                    }

                    @Override
                    public void onAdShow(ATAdInfo atAdInfo) {
                        AdLogger.debug("GAD_Open", "Show open ad by TopOn.");
                        adShowing = true;
                        AppOpenManager.this.tracker.showEvent(true).send();
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        AdLogger.error("GAD_Open",
                                "Load top on ad error, the code = " + adError.getCode()
                                        + ",message = " + adError.getDesc());
                        loading = false;
                        AppOpenManager.this.tracker.loadEvent(false).send();
                        if (loadListener != null) {
                            // The SDK gives the code as a string; it is parsed to int for the
                            // listener, and a non-numeric code would throw NumberFormatException
                            // from this callback.
                            loadListener.onAdFailedToLoad(Integer.parseInt(adError.getCode()),
                                    adError.getDesc());
                        }
                    }

                },
                5000,
                "{" +
                        "\"unit_id\":1333299," +
                        "\"nw_firm_id\":2," +
                        "\"adapter_class\":\"com.anythink.network.admob.AdmobATSplashAdapter\"," +
                        "\"content\":\"{\\\"orientation\\\":\\\"1\\\",\\\"unit_id\\\":\\\"ca-app-pub-3940256099942544\\\\\\/1033173712\\\",\\\"app_id\\\":\\\"ca-app-pub-0000000000000000~0000000000\\\"}\"" +
                        "}");
        ATSplashAd.entryAdScenario(topOnAdUnit, "");
        // Observing the process lifecycle makes onStart run when the app as a whole comes to the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities whose class name starts with "com.google" are not used as host; while one is
        // on top currentActivity is null, so showAdIfReady returns early.
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activity.getClass().getName().startsWith("com.google")) {
            currentActivity = activity;
        } else {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing.
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroy clears the reference, even for an activity that is not the current one; the
        // next start or resume sets it again.
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The timestamp is taken before showAdIfReady, so a load that this start triggers is
        // measured against it.
        lastForegroundMillis = System.currentTimeMillis();
        showAdIfReady();
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfReady() {

        // While ads are disabled or no activity is tracked, nothing is shown and nothing is
        // fetched; both checks return before fetchAd.
        if (!AdInitializer.get().adEnabled) {
            return;
        }
        if (currentActivity == null) {
            return;
        }
        // When an ad is already on screen, or none is loaded, or the loaded one is four hours old,
        // a fetch is requested instead; fetchAd returns early if a usable ad exists.
        if (adShowing || !isAdAvailable() || currentActivity == null) {
            // Don't show the ad if one isn't ready.
            fetchAd(currentActivity);
            AdLogger.debug("GAD_Open", "Can not show ad, fetch by TopOn.");
            return;
        }

        AdLogger.debug("GAD_Open", "Prepare to show open ad.");
        // Building the container and calling show touch views, so both run on the activity's UI
        // thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown inside a new FrameLayout added over the activity's content with
                // match-parent size.
                FrameLayout frameLayout = new FrameLayout(currentActivity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                currentActivity.addContentView(frameLayout, layoutParams);
                // The current orientation is locked to its sensor variant for the show, with
                // undefined or other values treated as portrait; width and height come from the
                // display metrics in every branch.
                int orientation = currentActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                } else {
                    // Handle other orientation types
                    currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    layoutParams.width = currentActivity.getResources().getDisplayMetrics().widthPixels;
                    layoutParams.height = currentActivity.getResources().getDisplayMetrics().heightPixels;
                }
                // The display size is passed to the SDK as local extras under key_width and
                // key_height before show is called.
                Map<String, Object> localEx = new HashMap<>();
                localEx.put("key_width", layoutParams.width);
                localEx.put("key_height", layoutParams.height);
                splashAd.setLocalExtra(localEx);
                AdLogger.debug("GAD_Open", "Call show open ad by TopOn.");
                splashAd.show(currentActivity, frameLayout);

            }
        });
    }

    /**
     * Request an ad
     */
    public void fetchAd(Activity activity) {
        // A null activity keeps the one already tracked, which is how prepare and the dismiss path
        // can call this without an activity.
        if (activity != null) {
            currentActivity = activity;
        }
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            AdLogger.warn("GAD_Open", "Have unused ad, no need to fetch another open ad by TopOn.");
            return;
        }
        // A call while a request is in flight does nothing, so only one loadAd runs at a time.
        if (!loading) {
            AdLogger.debug("GAD_Open", "Call load open ad by TopOn.");
            loading = true;
            splashAd.loadAd();
        }
    }

    /**
     * Utility method to check if a ready ad was loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        if (splashAd == null || !splashAd.isAdReady()) {
            return false;
        }
        // Example: an ad loaded at time T counts as available until T+14,399,999 ms; at
        // T+14,400,000 ms (4 h) it is stale, and fetchAd will load a new one.
        return (new Date().getTime() - loadTimeMillis < (1000L * 3600 * 4));
    }


}
