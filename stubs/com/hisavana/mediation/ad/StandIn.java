// Shared behaviour of the Hisavana ad network's full-screen ad stand-ins (TInterstitialAd,
// TVideoAd), which serve no real ads: loadAd fills after one main-looper turn; show puts a plain
// solid-colour panel with a label and a Close button over the activity and reports show, click on
// tap, and on Close the reward (reward ads) and close (standin.AdStandIn).
package com.hisavana.mediation.ad;

import android.app.Activity;
import android.graphics.Color;

import com.hisavana.common.bean.TAdErrorCode;
import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;

import java.util.function.Consumer;

import standin.AdStandIn;

public class StandIn {
    /** Test switch: when not 0, every Hisavana stand-in load fails with this code. */
    public static int failCode;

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
        AdStandIn.load(() -> failCode, unitId, () -> {
            if (!destroyed) {
                ready = true;
                fire(TAdListener::onLoad);
            }
        }, (code, message) -> fire(l -> l.onError(new TAdErrorCode(code, message))));
    }

    public boolean hasAd() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        AdStandIn.overlay(activity, label, Color.rgb(30, 40, 70), () -> fire(l -> l.onClicked(0)), () -> {
            if (rewarded) {
                fire(TAdListener::onRewarded);
            }
            fire(l -> l.onClosed(0));
        });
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
