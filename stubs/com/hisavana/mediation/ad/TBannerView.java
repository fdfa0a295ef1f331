// Stand-in for the Hisavana ad network's TBannerView (the banner view): each loadAd fills after one
// main-looper turn (StandIn.failCode makes it fail) with a plain 50dp placeholder child, then
// reports load and show; a tap reports a click, its Close button removes it and reports close.
package com.hisavana.mediation.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;

import java.util.function.Consumer;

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
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.failCode != 0) {
                fire(l -> l.onError(new TAdErrorCode(StandIn.failCode, "no fill")));
            } else if (TextUtils.isEmpty(unitId)) {
                fire(l -> l.onError(new TAdErrorCode(StandIn.NO_UNIT_ID, "ad unit id is empty")));
            } else if (listener != null) {
                removeAllViews();
                addView(panel(), new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (50 * getResources().getDisplayMetrics().density)));
                fire(TAdListener::onLoad);
                fire(l -> l.onShow(0));
            }
        });
    }

    /** Stops the banner's events and removes its placeholder. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private FrameLayout panel() {
        final FrameLayout panel = new FrameLayout(getContext());
        panel.setBackgroundColor(Color.rgb(30, 40, 70));
        panel.setOnClickListener(v -> fire(l -> l.onClicked(0)));
        TextView text = new TextView(getContext());
        text.setText("Banner ad");
        text.setTextColor(Color.WHITE);
        panel.addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> {
            removeView(panel);
            fire(l -> l.onClosed(0));
        });
        panel.addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return panel;
    }

    private void fire(Consumer<TAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
