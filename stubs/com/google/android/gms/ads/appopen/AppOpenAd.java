// Stand-in for AdMob's AppOpenAd and its load callback: load fills after one main-looper turn;
// show puts a placeholder panel over the activity and reports showed and impression, click on tap
// and dismissed on Close.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public class AppOpenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StandIn.overlay(activity, "App open ad", () -> callback.onAdClicked(),
                () -> callback.onAdDismissedFullScreenContent());
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
