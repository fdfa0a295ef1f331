// Stand-in for the Hisavana ad network's TBannerView (the banner view): each loadAd fills after one
// main-looper turn (StandIn.failCode makes it fail) with a plain 50dp placeholder child, then
// reports load and show; a tap reports a click, its Close button removes it and reports close.
package com.hisavana.mediation.ad;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;

import java.util.function.Consumer;

import standin.AdStandIn;

public class TBannerView extends FrameLayout {
    private final String unitId;
    private TAdListener listener;

    public TBannerView(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    public void setRequestBody(TAdRequestBody body) {
        listener = body.getAdListener();
    }

    public void loadAd() {
        AdStandIn.load(() -> StandIn.failCode, unitId, () -> {
            if (listener != null) {
                removeAllViews();
                addView(AdStandIn.panel(getContext(), "Banner ad", Color.rgb(30, 40, 70), () -> fire(l -> l.onClicked(0)),
                        () -> fire(l -> l.onClosed(0))),
                        new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                fire(TAdListener::onLoad);
                fire(l -> l.onShow(0));
            }
        }, (code, message) -> fire(l -> l.onError(new TAdErrorCode(code, message))));
    }

    /** Stops the banner's events and removes its placeholder. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private void fire(Consumer<TAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
