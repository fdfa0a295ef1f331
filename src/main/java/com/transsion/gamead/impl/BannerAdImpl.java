package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.transsion.gamead.GameAdBannerListener;

/**
 * The banner of one ad source that a BannerAdView drives.
 */
public interface BannerAdImpl {
    /**
     * BannerAdView.setListener passes its listener straight here; the view keeps no copy.
     */
    void setListener(GameAdBannerListener listener);

    /**
     * Puts a banner into the container and loads it; a banner already there is loaded again.
     */
    void load(Activity activity, ViewGroup container);

    /**
     * Takes the banner out of its container and releases it.
     */
    void destroy();
}
