package com.transsion.gamead.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.transsion.gamead.GameAdBannerListener;

/**
 * The banner view of one activity (AdManager.getBannerView): the container in which its
 * BannerAdImpl shows the source's banner.
 */
public class BannerAdView extends FrameLayout {
    private final BannerAdImpl bannerAd;
    /**
     * The activity given at creation is used for every load, whatever the view's context is.
     */
    private final Activity activity;

    public BannerAdView(Context context, BannerAdImpl bannerAd, Activity activity) {
        super(context);
        this.bannerAd = bannerAd;
        this.activity = activity;
    }

    public void setListener(GameAdBannerListener listener) {
        bannerAd.setListener(listener);
    }

    /**
     * Loads a banner into this view, or loads the banner shown again.
     */
    public void load() {
        // This view itself is the container the banner goes into.
        bannerAd.load(activity, this);
    }

    /**
     * Removes and releases the banner; a later load shows a new one.
     */
    public void close() {
        // The view and its BannerAdImpl stay, so a later load reuses both.
        bannerAd.destroy();
    }
}
