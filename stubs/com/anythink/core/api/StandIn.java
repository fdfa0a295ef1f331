// Shared behaviour of the TopOn ad network stand-ins (com.anythink.*), which serve no real ads: a
// load fills after one main-looper turn, and an ad shows as a plain solid-colour panel with a label
// and a Close button (standin.AdStandIn).
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.function.Consumer;

import standin.AdStandIn;

public final class StandIn {
    private static final int COLOR = Color.rgb(38, 50, 56);

    private StandIn() {
    }

    /** After one main-looper turn: fail when the placement id is empty, else fill. */
    public static void load(final String placementId, final Runnable fill, final Consumer<AdError> fail) {
        AdStandIn.load(() -> 0, placementId, fill,
                (code, message) -> fail.accept(new AdError(String.valueOf(code), message)));
    }

    public static FrameLayout panel(Context context, String label, Runnable onTap, Runnable onClose) {
        return AdStandIn.panel(context, label, COLOR, onTap, onClose);
    }

    public static void overlay(Activity activity, String label, Runnable onTap, Runnable onClose) {
        AdStandIn.overlay(activity, label, COLOR, onTap, onClose);
    }
}
