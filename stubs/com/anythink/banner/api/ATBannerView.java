// Stand-in for the TopOn ad network's ATBannerView: each loadAd fills after one main-looper turn
// with a plain 50dp placeholder child, then reports loaded and show; a tap reports a click, its
// Close button removes it and reports close.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;
import java.util.function.Consumer;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** Size hints for the creative; the stand-in's placeholder sizes itself, so they are not kept. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        final ATAdInfo info = new ATAdInfo(placementId);
        StandIn.load(placementId, () -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            addView(StandIn.panel(getContext(), "Banner ad", () -> fire(l -> l.onBannerClicked(info)),
                    () -> fire(l -> l.onBannerClose(info))),
                    new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
            fire(ATBannerListener::onBannerLoaded);
            fire(l -> l.onBannerShow(info));
        }, error -> fire(l -> l.onBannerFailed(error)));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private void fire(Consumer<ATBannerListener> event) {
        if (listener != null && !destroyed) {
            event.accept(listener);
        }
    }
}
