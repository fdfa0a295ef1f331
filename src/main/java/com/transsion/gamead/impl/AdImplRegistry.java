/*
 * Lazily creates one shared registry with a single interstitial handler and a single reward
 * handler, so all callers get the same two handler objects.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.impl.hisavana.HsRewardedAd;
import com.transsion.gamead.impl.hisavana.InterstitialAdBridge;

/**
 * Holds the interstitial and reward handlers behind AdHelper's load, show, ready and destroy
 * calls.
 */
public final class AdImplRegistry {
    private static volatile AdImplRegistry instance;

    private final InterstitialAdBridge interstitialAd = new InterstitialAdBridge();
    private final HsRewardedAd rewardAd = new HsRewardedAd();

    private AdImplRegistry() {
    }

    public static AdImplRegistry getInstance() {
        // Double-checked locking: volatile lets the unlocked check see a fully built instance, and
        // the locked recheck stops two threads from creating two registries.
        if (instance == null) {
            synchronized (AdImplRegistry.class) {
                if (instance == null) {
                    instance = new AdImplRegistry();
                }
            }
        }
        return instance;
    }

    public InterstitialAdHandler getInterstitialAd() {
        return interstitialAd;
    }

    public RewardAdHandler getRewardAd() {
        return rewardAd;
    }
}
