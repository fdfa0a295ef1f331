/*
 * Runnable that loadInterstitial posts to the main thread to start the actual AdMob interstitial
 * request.
 */
package com.transsion.gamead.impl.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.gamead.proguard.AdLogger;

class InterstitialLoader implements Runnable {
    final InterstitialAdImpl owner;
    final AdRequest request;
    final InterstitialAdLoadCallback callback;

    InterstitialLoader(InterstitialAdImpl owner, AdRequest request, InterstitialAdLoadCallback callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Interstitial","Call load interstitial by admob. The ad unit i ="+owner.adUnitId);
        // The owner's activity and unit id are read when the task runs, not when it is posted, and
        // results go to the InterstitialLoadCallback.
        InterstitialAd.load(owner.activity, owner.adUnitId, this.request, this.callback);
    }
}
