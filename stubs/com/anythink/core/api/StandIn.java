// Shared behaviour of the TopOn ad network stand-ins (com.anythink.*), which serve no real ads: a
// load fills after one main-looper turn, and an ad shows as a plain solid-colour panel with a label
// and a Close button.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandIn {
    /** Test switch: when not 0, every TopOn stand-in load fails with this code. */
    public static int failCode;
    /** Code of a load without a placement id. */
    public static final int NO_PLACEMENT = 1;

    private StandIn() {
    }

    /** After one main-looper turn: fail when failCode is set or the placement id is empty, else fill. */
    public static void load(final String placementId, final Runnable fill, final Consumer<AdError> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failCode != 0) {
                fail.accept(new AdError(String.valueOf(failCode), "no fill"));
            } else if (TextUtils.isEmpty(placementId)) {
                fail.accept(new AdError(String.valueOf(NO_PLACEMENT), "placement id is empty"));
            } else {
                fill.run();
            }
        });
    }

    /** A panel that runs onTap when tapped; its Close button removes it, then runs onClose. */
    public static FrameLayout panel(Context context, String label, final Runnable onTap, final Runnable onClose) {
        final FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(Color.rgb(38, 50, 56));
        panel.setOnClickListener(v -> onTap.run());
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        panel.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (panel.getParent() != null) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            onClose.run();
        });
        panel.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return panel;
    }

    /** Shows a full-screen panel over the activity's content. */
    public static void overlay(Activity activity, String label, Runnable onTap, Runnable onClose) {
        activity.addContentView(panel(activity, label, onTap, onClose), new ViewGroup.LayoutParams(-1, -1));
    }
}
