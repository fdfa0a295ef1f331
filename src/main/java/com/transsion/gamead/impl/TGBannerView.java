package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdBannerListener;

/**
 * The banner view the game places (AdHelper.newInstanceTGBannerView). It hosts the activity's
 * BannerAdView; with autoAdd it adds itself to the activity on load and removes itself on close.
 */
public class TGBannerView extends FrameLayout {
    private GameAdBannerListener listener;
    private BannerAdView bannerView;
    private boolean autoAdd;

    public TGBannerView(Activity activity) {
        super(activity);
    }

    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
    }

    /**
     * @param autoAdd whether this view adds itself to the activity with params here, and removes
     *                itself on close
     */
    public void load(Activity activity, boolean autoAdd, ViewGroup.LayoutParams params) {
        this.autoAdd = autoAdd;
        // The view adds itself only once. A view that already has a parent, or a load without
        // params, leaves it where it is.
        if (autoAdd && getParent() == null && params != null) {
            activity.addContentView(this, params);
        }
        // Null when the SDK is not ready or ads are off; the listener has been told.
        BannerAdView view = AdHelper.getBannerView(activity, listener);
        if (view == null) {
            return;
        }
        // A view has one parent, so the activity's BannerAdView is taken from any other host
        // before it is added here.
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        bannerView = view;
        view.load();
    }

    /**
     * Loads again where the last load placed this view (its own layout params).
     */
    public void load(Activity activity) {
        // Uses autoAdd from the last load, which is false before any load. Before this view has
        // been added, its layout params are null, so it does not add itself.
        load(activity, autoAdd, getLayoutParams());
    }

    public void close(Activity activity) {
        if (bannerView != null) {
            bannerView.close();
        }
        // Without autoAdd the game placed this view, so it stays in place.
        if (autoAdd && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
