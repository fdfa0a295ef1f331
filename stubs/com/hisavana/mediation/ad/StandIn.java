// Shared behaviour of the Hisavana ad network's full-screen ad stand-ins (TInterstitialAd,
// TVideoAd), which serve no real ads: loadAd fills after one main-looper turn; show puts a plain
// solid-colour panel with a label and a Close button over the activity and reports show, click on
// tap, and on Close the reward (reward ads) and close.
package com.hisavana.mediation.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;

import java.util.function.Consumer;

public class StandIn {
    /** Test switch: when not 0, every Hisavana stand-in load fails with this code. */
    public static int failCode;
    /** Code of a load without an ad unit id. */
    public static final int NO_UNIT_ID = 1;

    private final String unitId;
    private final String label;
    private final boolean rewarded;
    private TAdListener listener;
    private boolean ready;
    private boolean destroyed;

    StandIn(String unitId, String label, boolean rewarded) {
        this.unitId = unitId;
        this.label = label;
        this.rewarded = rewarded;
    }

    public void setRequestBody(TAdRequestBody body) {
        listener = body.getAdListener();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failCode != 0) {
                fire(l -> l.onError(new TAdErrorCode(failCode, "no fill")));
            } else if (TextUtils.isEmpty(unitId)) {
                fire(l -> l.onError(new TAdErrorCode(NO_UNIT_ID, "ad unit id is empty")));
            } else if (!destroyed) {
                ready = true;
                fire(TAdListener::onLoad);
            }
        });
    }

    public boolean hasAd() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final FrameLayout panel = new FrameLayout(activity);
        panel.setBackgroundColor(Color.rgb(30, 40, 70));
        panel.setOnClickListener(v -> fire(l -> l.onClicked(0)));
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        panel.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            ((ViewGroup) panel.getParent()).removeView(panel);
            if (rewarded) {
                fire(TAdListener::onRewarded);
            }
            fire(l -> l.onClosed(0));
        });
        panel.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(panel, new ViewGroup.LayoutParams(-1, -1));
        fire(l -> l.onShow(0));
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }

    private void fire(Consumer<TAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
