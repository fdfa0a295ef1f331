package com.transsion.gamead.impl;

import android.app.Activity;

import com.transsion.gamead.GameAdBannerListener;

/**
 * A banner slot of one activity (AdManager.getBannerAd): show puts the banner into the slot's
 * container, close takes it out.
 */
public interface AdSlot {
    /**
     * The listener gets the banner's load results and its open, impression and close events.
     */
    void show(Activity activity, GameAdBannerListener listener);

    void close();
}
