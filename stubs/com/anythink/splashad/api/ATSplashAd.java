// Stand-in for the TopOn ad network's ATSplashAd: loadAd fills after one main-looper turn (it
// never times out); show puts a placeholder panel into the given container and reports show,
// click on tap and dismiss on Close.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeoutMs,
                      String defaultAdSourceConfig) {
        // fetchTimeoutMs and defaultAdSourceConfig are ignored; TopOn gives up after
        // fetchTimeoutMs and calls onAdLoadTimeout.
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Records that the app reached the place where this splash may show (logged only). */
    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATSplashAd", "Entry ad scenario, placement = " + placementId + ", scenario = " + scenarioId);
    }

    /** Size hints for the creative; the stand-in's placeholder sizes itself, so they are not kept. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        StandIn.load(placementId, () -> {
            ready = true;
            listener.onAdLoaded(false);
        }, listener::onNoAdError);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        container.addView(StandIn.panel(activity, "Splash ad", () -> listener.onAdClick(info),
                () -> listener.onAdDismiss(info, new ATSplashAdExtraInfo())),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(info);
    }
}
