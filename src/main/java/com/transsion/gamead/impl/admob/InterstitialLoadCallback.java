/*
 * Receives AdMob interstitial load results for an InterstitialAdImpl, stores a loaded ad and
 * reports the result to the owner's reporter and load callbacks. It also decides whether a show
 * that was waiting on this load goes ahead.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdImpl owner;

    InterstitialLoadCallback(InterstitialAdImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLogger.debug("GAD_Interstitial","Failed to load interstitial by admob.");
        super.onAdFailedToLoad(loadAdError);
        owner.reporter.loadEvent(false).send();
        GameSDKUtils.LOG.d("Interstitial AD onAdFailedToLoad. reason = " + loadAdError.toString());
        // Clearing the pending flag stops a later, unrelated load from showing the ad on its own.
        owner.showPending = false;
        owner.notifyLoadFailed(loadAdError.getCode(),loadAdError.getMessage(),"Admob interstitial fail to load.");
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        AdLogger.debug("GAD_Interstitial","Interstitial loaded is successful by admob.");
        GameSDKUtils.LOG.d("Interstitial AD onAdLoaded.  thread = " + Thread.currentThread().getName() + " , user want show = " + owner.showPending);
        // The ad is stored before the pending show, because doShow reads it from the owner.
        owner.interstitialAd = interstitialAd;
        // A show that waits for this load happens only when the load took under 3 s.
        long time = System.currentTimeMillis() - owner.getLoadStartTime();
        // For example, a load of 2500 ms with a pending show displays the ad now. At 4000 ms the
        // ad is only stored and showPending stays true, so the next doShow still finds an ad and
        // shows it.
        if (owner.showPending && time < 3000) {
            GameSDKUtils.LOG.d("4510: Interstitial AD onAdLoaded. load time is " + time);
            owner.showPending = false;
            owner.showOnMainThread(true, owner.showListener);
        }
        owner.reporter.loadEvent(true).send();
        // Every loaded ad gets the same owner callback, which drives the show, click and close
        // reporting.
        interstitialAd.setFullScreenContentCallback(owner.contentCallback);
        owner.notifyLoaded();
    }

}
