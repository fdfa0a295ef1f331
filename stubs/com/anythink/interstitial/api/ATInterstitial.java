// Stand-in for the TopOn ad network's ATInterstitial: load fills after one main-looper turn; show
// puts a placeholder panel over the activity and reports show, click on tap and close on Close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.load(placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        StandIn.overlay(activity, "Interstitial ad", () -> listener.onInterstitialAdClicked(info),
                () -> listener.onInterstitialAdClose(info));
        listener.onInterstitialAdShow(info);
    }
}
