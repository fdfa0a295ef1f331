package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

/**
 * The interstitial of one ad source (AdManager.getInterstitialAd). A show that finds no ad starts
 * a load and shows the ad when it loads soon after.
 */
public interface GameInterstitialApi {
    /**
     * Loads ahead of a show; loadListener hears how the load ends.
     */
    void load(GameAdLoadListener loadListener);

    /**
     * showListener gets the events of the show, including a failure when no ad comes.
     */
    void show(GameAdShowListener showListener);
}
