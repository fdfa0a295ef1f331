// Stand-in for AdMob's AdView (the banner view): each loadAd fills after one main-looper turn
// with a plain placeholder child of the AdSize height, then reports loaded and impression; a tap
// reports click and opened, its Close button removes it and reports closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load(adUnitId, () -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            // An unset size falls back to 50dp here; AdMob's loadAd throws when size or unit id is
            // unset.
            int heightDp = adSize == null ? 50 : adSize.height;
            addView(StandIn.panel(getContext(), "Banner ad", () -> {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (heightDp * getResources().getDisplayMetrics().density)));
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        }, error -> {
            if (listener != null && !destroyed) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
