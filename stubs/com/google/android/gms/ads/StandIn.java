// Shared behaviour of the AdMob stand-ins (com.google.android.gms.ads.*), which serve no real ads:
// a load fills after one main-looper turn, and an ad shows as a plain solid-colour panel with a
// label and a Close button (standin.AdStandIn).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.function.Consumer;

import standin.AdStandIn;

public final class StandIn {
    private static final int COLOR = Color.rgb(60, 60, 60);

    private StandIn() {
    }

    /** After one main-looper turn: fail when the ad unit id is empty, else fill. */
    public static void load(final String adUnitId, final Runnable fill, final Consumer<LoadAdError> fail) {
        AdStandIn.load(() -> 0, adUnitId, fill,
                (code, message) -> fail.accept(new LoadAdError(code, message)));
    }

    public static FrameLayout panel(Context context, String label, Runnable onTap, Runnable onClose) {
        return AdStandIn.panel(context, label, COLOR, onTap, onClose);
    }

    public static void overlay(Activity activity, String label, Runnable onTap, Runnable onClose) {
        AdStandIn.overlay(activity, label, COLOR, onTap, onClose);
    }
}
