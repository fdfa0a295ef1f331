package com.transsion.gamead;

/**
 * Load and show events of a banner.
 */
public interface GameAdBannerListener extends GameAdLoadListener {
    /**
     * A banner listener also gets the load results of the interface it extends.
     */
    void onAdOpened();

    void onAdImpression();

    void onAdClosed();
}
