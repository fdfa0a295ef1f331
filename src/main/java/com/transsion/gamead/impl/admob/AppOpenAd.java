/*
 * Shows an AdMob app-open ad through an AppOpenManager and reports its load results to the
 * BaseGameAd load callbacks. The constructor creates the tracker and manager only when the
 * app-open unit id is non-blank, so a null manager marks an unusable instance. show checks the
 * manager and the enabled flag, then puts in a listener that forwards manager results to
 * notifyLoaded and notifyLoadFailed. It then sets the timeout, asks the manager to show, and sends
 * a request event. prepare asks the manager to show with no activity.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.util.Log;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.impl.AppOpenAdImpl;
import com.transsion.gamead.impl.BaseGameAd;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdLogger;

public class AppOpenAd extends BaseGameAd implements AppOpenAdImpl {

    static {
        boolean ok = AdInitializer.get().debugMode
                || Log.isLoggable("GameAppOpenAd", Log.VERBOSE);
    }

    private AdEventTracker tracker;

    private AppOpenManager manager;

    @Override
    protected void prepare() {
        manager.showAdIfAvailable(null);
    }

    public AppOpenAd() {
        super("GameAppOpenAd");
        String unitId = AdUnitIds.getAppOpenAdUnitId();
        if (unitId != null && unitId.trim().length() != 0) {
            tracker = new AdEventTracker(unitId);
            manager = new AppOpenManager(unitId, tracker);
        }
    }

    @Override
    public void show(Activity activity, int maxLoadTime, GameAdLoadListener listener) {


        // A null manager means the unit id was blank at construction, so the caller's listener
        // gets -1 at once; the listener must be non-null here.
        if (manager == null) {
            listener.onAdFailedToLoad(-1, "AD AppOpen Unit Id is not Set!");
            AdLogger.warn("GAD_Open","Admob AppOpen AD Unit Id is not Set, please check.");
            return;
        }

        // When app-open ads are disabled, show returns without calling the listener at all.
        if (!AdInitializer.get().appOpenEnabled) {
            AdLogger.info("GAD_Open","Disable open ad.");
            return;
        }
        loadListener = listener;

        // Each show replaces the manager's listener, so only the latest call's wrapper forwards
        // load results to this instance.
        manager.loadListener = new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                AdLogger.debug("GAD_Open","On admob open ad load.");
                AppOpenAd.this.notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                AppOpenAd.this.notifyLoadFailed(code,message,"Admob app open fail to load.");
                AdLogger.debug("GAD_Open","On admob open ad failed, the code = "+ code +",the message = "+message);
            }

        };
        // For example, a maxLoadTime of 5 gives a timeoutMs of 5000.
        manager.timeoutMs = maxLoadTime * 1000; // the max load time comes in seconds (AdInit time_out, as on TopOn)
        AdLogger.debug("GAD_Open","Check open ad show if loaded.");
        manager.showAdIfAvailable(activity);
        // The request event is sent after the show attempt, once for every call that passes both
        // checks above.
        tracker.requestEvent().send();
    }
}
