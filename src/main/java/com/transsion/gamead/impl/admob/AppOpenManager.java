package com.transsion.gamead.impl.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
// AdMob's app-open ad; this import hides this package's AppOpenAd (the slot) in this file.
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Loads and shows the AdMob app-open ad for the AppOpenAd slot. A show request shows a loaded ad
 * over its activity at once, or loads one and shows it there when the load ends within timeoutMs
 * of the request.
 */
public class AppOpenManager {
    /**
     * An ad is stale four hours after it loaded.
     */
    private static final long AD_MAX_AGE_MS = 4 * 3600 * 1000L;

    private final String adUnitId;
    private final AdEventTracker tracker;
    GameAdLoadListener loadListener;
    /**
     * How long after a show request an ad still loading may be shown for it.
     */
    int timeoutMs;
    /**
     * Dropped when shown, so each ad shows once.
     */
    private AppOpenAd appOpenAd;
    private long loadTimeMillis;
    private boolean loading;
    /**
     * Set only when the ad is on screen, not when show is called.
     */
    private boolean showing;
    /**
     * The activity of the show request waiting for a load, or null.
     */
    private Activity pendingActivity;
    private long requestTimeMillis;

    public AppOpenManager(String adUnitId, AdEventTracker tracker) {
        this.adUnitId = adUnitId;
        this.tracker = tracker;
        AdLogger.debug("GAD_Open", "Create admob open ad, the ad unit = " + adUnitId);
    }

    /**
     * Shows a loaded ad over the activity, or loads one for it. A null activity only loads, and
     * keeps a waiting request, so a retried load may still show within that request's time.
     */
    public void showAdIfAvailable(Activity activity) {
        if (activity != null) {
            // A newer request replaces the one waiting, and restarts its time.
            pendingActivity = activity;
            requestTimeMillis = System.currentTimeMillis();
        }
        // A stale ad counts as none, so a new load replaces it.
        if (!isAdAvailable()) {
            fetchAd();
        } else if (activity != null) {
            showAd(activity);
        }
    }

    private boolean isAdAvailable() {
        // Example: an ad loaded at time t is available until t + 14,400,000 ms.
        return appOpenAd != null && System.currentTimeMillis() - loadTimeMillis < AD_MAX_AGE_MS;
    }

    private void fetchAd() {
        // A request during a load only updates pendingActivity, which that load then serves.
        if (loading) {
            AdLogger.debug("GAD_Open", "Load open ad is working by admob.");
            return;
        }
        loading = true;
        AdLogger.debug("GAD_Open", "Call load open ad by admob.");
        AppOpenAd.load(AdInitializer.get().application, adUnitId, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        appOpenAd = ad;
                        loadTimeMillis = System.currentTimeMillis();
                        tracker.loadEvent(true).send();
                        if (loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                        // The waiting request is taken whether or not it is served.
                        Activity host = pendingActivity;
                        pendingActivity = null;
                        // Example: with timeoutMs 3000 and a request at 10,000 ms, a load ending
                        // at 12,500 shows the ad, but one ending at 13,500 does not. An ad left
                        // unshown stays loaded for the next request.
                        if (host != null && !host.isFinishing()
                                && loadTimeMillis - requestTimeMillis < timeoutMs) {
                            showAd(host);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failure keeps the waiting request, so a later load may still serve it
                        // within its time.
                        loading = false;
                        tracker.loadEvent(false).send();
                        if (loadListener != null) {
                            loadListener.onAdFailedToLoad(error.getCode(), error.getMessage());
                        }
                    }
                });
    }

    private void showAd(Activity activity) {
        // While an ad is on screen, the loaded ad and any waiting request stay as they are.
        if (showing) {
            AdLogger.debug("GAD_Open", "An open ad is showing by admob.");
            return;
        }
        // An app-open ad shows once.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        // The request this show serves is done.
        pendingActivity = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdLogger.debug("GAD_Open", "Show open ad by admob.");
                showing = true;
                tracker.showEvent(true).send();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                AdLogger.error("GAD_Open", "Show open ad fail by admob, the code = " + error.getCode()
                        + ", the message = " + error.getMessage());
                // The ad is already dropped, so the next request loads a new one.
                showing = false;
                tracker.showEvent(false).send();
            }

            @Override
            public void onAdClicked() {
                tracker.clickEvent().send();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdLogger.debug("GAD_Open", "Close open ad by admob.");
                showing = false;
                tracker.closeEvent().send();
            }
        });
        AdLogger.debug("GAD_Open", "Call show open ad by admob.");
        ad.show(activity);
    }
}
