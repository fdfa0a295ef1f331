// Shared by the ad network stand-ins in stubs/ (TopOn, AdMob, Hisavana), which serve no real ads:
// a load answers after one main-looper turn, and an ad shows as a plain solid-colour panel with a
// label and a Close button.
package standin;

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

import java.util.function.BiConsumer;
import java.util.function.IntSupplier;

public final class AdStandIn {
    /** Code of a load without a unit (placement) id. */
    public static final int NO_UNIT_ID = 1;

    private AdStandIn() {
    }

    /**
     * After one main-looper turn: fails with the network's test fail code when it is set, with
     * NO_UNIT_ID when the unit id is empty, else fills.
     */
    public static void load(final IntSupplier failCode, final String unitId, final Runnable fill, final BiConsumer<Integer, String> fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failCode.getAsInt() != 0) {
                fail.accept(failCode.getAsInt(), "no fill");
            } else if (TextUtils.isEmpty(unitId)) {
                fail.accept(NO_UNIT_ID, "unit id is empty");
            } else {
                fill.run();
            }
        });
    }

    /** A panel that runs onTap when tapped; its Close button removes it, then runs onClose. */
    public static FrameLayout panel(Context context, String label, int color, final Runnable onTap, final Runnable onClose) {
        final FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        panel.setOnClickListener(v -> onTap.run());
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        panel.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (panel.getParent() != null) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            onClose.run();
        });
        panel.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return panel;
    }

    /** Shows a full-screen panel over the activity's content. */
    public static void overlay(Activity activity, String label, int color, Runnable onTap, Runnable onClose) {
        activity.addContentView(panel(activity, label, color, onTap, onClose),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
