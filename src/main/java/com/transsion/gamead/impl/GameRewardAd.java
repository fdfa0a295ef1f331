package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdRewardShowListener;

/**
 * The reward ad of one ad source (AdManager.getRewardAd). A show that finds no ad starts a load
 * and shows the ad when it loads soon after.
 */
public interface GameRewardAd {
    /**
     * showListener gets the show's events, including the earned reward.
     */
    void show(GameAdRewardShowListener showListener);
}
