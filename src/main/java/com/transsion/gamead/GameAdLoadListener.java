package com.transsion.gamead;

/**
 * Load result of an ad.
 */
public interface GameAdLoadListener {
    void onAdLoaded();

    /**
     * AdHandler.load may call onAdLoaded at once, inside load, when an ad is ready.
     */
    void onAdFailedToLoad(int code, String message);
}
