/*
 * Loads and shows a Hisavana app-open splash ad through one show entry point and one private load
 * path. show saves the requesting activity, the request time and the time limit, then either shows
 * the held ad or starts a load. When the load finishes, its onLoad callback reads those saved
 * fields, so show must write them before the load completes. Each ad lifecycle callback sends one
 * tracker event, and each load creates a fresh TSplashAd that is kept in splashAd only once it has
 * loaded.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Activity;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TSplashAd;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AppOpenAdImpl;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Hisavana app-open ad over a TSplashAd. show shows a loaded ad over the activity at once, or loads
 * one and shows it there when the load ends within maxLoadTime seconds of the request. Without a
 * unit id the tracker stays null and show fails fast.
 */
public class HsAppOpenAd extends BaseGameAd implements AppOpenAdImpl {
    private static final String TAG = "GAD_Open";

    private final String adUnitId;
    private AdEventTracker tracker;
    private TSplashAd splashAd;
    /**
     * The activity of the show request waiting for a load, or null.
     */
    private Activity pendingActivity;
    /**
     * Set only by a show call that has an activity; onLoad measures elapsed time from this value.
     */
    private long requestTimeMillis;
    private int maxLoadSeconds;

    public HsAppOpenAd() {
        super("GameAppOpenAd");
        adUnitId = AdUnitIds.getAppOpenAdUnitId();
        // A blank id such as "  " counts as unset, because trim leaves a length of 0 and the
        // tracker stays null.
        if (adUnitId != null && adUnitId.trim().length() != 0) {
            tracker = new AdEventTracker(adUnitId);
        }
    }

    /**
     * A null activity only loads.
     */
    @Override
    public void show(Activity activity, int maxLoadTime, GameAdLoadListener listener) {
        if (tracker == null) {
            listener.onAdFailedToLoad(-1, "Hs AppOpen AD Unit Id is not Set!");
            AdLogger.warn(TAG, "Hs AppOpen AD Unit Id is not Set, please check.");
            return;
        }
        // When app-open ads are disabled the call returns without calling the listener and without
        // sending a request event.
        if (!AdInitializer.get().appOpenEnabled) {
            AdLogger.info(TAG, "Disable open ad.");
            return;
        }
        loadListener = listener;
        tracker.requestEvent().send();
        // A null activity leaves the earlier pending activity and request time in place, so an
        // earlier show request can still be served by this load.
        if (activity != null) {
            pendingActivity = activity;
            requestTimeMillis = System.currentTimeMillis();
            maxLoadSeconds = maxLoadTime;
        }
        if (splashAd == null || !splashAd.hasAd()) {
            // A load already running serves this request through onLoad, because pendingActivity
            // has just been updated.
            if (isLoading()) {
                AdLogger.debug(TAG, "Load open ad is working by hs.");
            } else {
                loadAd();
            }
        } else if (activity != null) {
            showAd(activity);
        }
    }

    @Override
    protected void prepare() {
        loadAd();
    }

    private void loadAd() {
        markLoading();
        AdLogger.debug(TAG, "Call load open ad by hs, the ad unit = " + adUnitId);
        // splashAd is assigned only in onLoad, so a failed load leaves the previous value
        // untouched.
        final TSplashAd ad = new TSplashAd(AdInitializer.get().application, adUnitId);
        ad.setRequestBody(new TAdRequestBody.AdRequestBodyBuild().setAdListener(new TAdListener() {
            @Override
            public void onLoad() {
                splashAd = ad;
                tracker.loadEvent(true).send();
                notifyLoaded();
                // pendingActivity is cleared before showing, so one load serves at most one
                // request; an ad that loads too late stays in splashAd for the next show.
                Activity host = pendingActivity;
                pendingActivity = null;
                if (host != null && !host.isFinishing()
                        && System.currentTimeMillis() - requestTimeMillis < maxLoadSeconds * 1000L) {
                    showAd(host);
                }
            }

            @Override
            public void onError(TAdErrorCode errorCode) {
                tracker.loadEvent(false).send();
                notifyLoadFailed(errorCode.getErrorCode(), errorCode.getErrorMessage(), "Hs app open fail to load.");
            }

            @Override
            public void onShow(int source) {
                AdLogger.debug(TAG, "Show open ad by hs.");
                tracker.showEvent(true).send();
            }

            @Override
            public void onClicked(int source) {
                tracker.clickEvent().send();
            }

            @Override
            public void onClosed(int source) {
                AdLogger.debug(TAG, "Close open ad by hs.");
                tracker.closeEvent().send();
            }
        }).build());
        ad.loadAd();
    }

    private void showAd(Activity activity) {
        // A splash ad shows once.
        TSplashAd ad = splashAd;
        // Clearing splashAd first makes the next show start a new load.
        splashAd = null;
        pendingActivity = null;
        AdLogger.debug(TAG, "Call show open ad by hs.");
        ad.show(activity);
    }
}
