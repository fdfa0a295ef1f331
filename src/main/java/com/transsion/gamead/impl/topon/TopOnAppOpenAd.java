package com.transsion.gamead.impl.topon;

import android.app.Activity;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AppOpenAdImpl;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Implement the app open ad by TopOn
 */
public class TopOnAppOpenAd extends BaseGameAd implements
        AppOpenAdImpl {

    private AdEventTracker tracker;
    private AppOpenManager appOpenManager;

    /**
     * With a blank or missing ad unit id, the manager and tracker stay null and show reports
     * failure.
     */
    public TopOnAppOpenAd() {
        super("GameAppOpenAd");
        String adUnitId = AdUnitIds.getAppOpenAdUnitId();
        if (adUnitId == null || adUnitId.trim().length() == 0) {
            AdLogger.debug("GAD_Open", "Can not get open ad unit by TopOn while create.");
            return;
        }
        tracker = new AdEventTracker(adUnitId);
        appOpenManager = new AppOpenManager(adUnitId, tracker);
    }

    /**
     * Request a new ad if we don't have an ad or if the ad is expired.
     *
     * @param appOpenLoadAdListener The listener for callback.
     */
    @Override
    public void show(Activity activity, int showWithinSeconds, GameAdLoadListener appOpenLoadAdListener) {
        if (appOpenManager == null) {
            appOpenLoadAdListener.onAdFailedToLoad(-1, "TopOn AppOpen AD Unit Id is not Set!");
            AdLogger.warn("GAD_Open", "TopOn open ad unit is not set, please check.");
            return;
        }
        // When ads are disabled, show returns without calling back either way.
        if (!AdInitializer.get().adEnabled) {
            AdLogger.debug("GAD_Open", "Disable to show open ad.");
            return;
        }
        this.loadListener = appOpenLoadAdListener;
        // Wraps the caller's listener so that loads report through the BaseGameAd error and loaded
        // paths.
        appOpenManager.loadListener = new GameAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int code, String message) {
                AdLogger.error("GAD_Open",
                        "On open ad load fail by TopOn. The error code = " + code + ", the error message = " + message);
                notifyLoadFailed(code, message);
            }

            @Override
            public void onAdLoaded() {
                AdLogger.debug("GAD_Open",
                        "On open ad load successful by TopOn.");
                TopOnAppOpenAd.this.notifyLoaded();
            }
        };
        // Must be set before fetchAd, because an ad already in flight reads it in onAdLoaded.
        appOpenManager.showWithinSeconds = showWithinSeconds;
        appOpenManager.fetchAd(activity);
        tracker.requestEvent().send();
    }

    @Override
    protected void prepare() {
        // Passing null keeps the last known activity as the host.
        appOpenManager.fetchAd(null);
    }


}
