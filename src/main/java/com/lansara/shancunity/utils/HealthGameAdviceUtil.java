/*
 * Inflates the advice layout, fills in or hides its two platform rows from ScApp's platform info,
 * and lays it over the activity's content. After the given number of seconds it removes the layout
 * on the main thread and calls FinishCallBack.
 */
package com.lansara.shancunity.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.core.ScApp;
import com.lansara.core.utils.JSONUtils;
import com.lansara.core.utils.StringUtils;
import com.lansara.shancunity.R;

/**
 * Health game advice: a full-screen frame over the activity's content for a number of seconds.
 * The software copyright owner and registration number rows show platform_info's
 * "soft_copyright_owner" and "soft_reg_no", and are hidden when those are not set.
 */
public class HealthGameAdviceUtil {

    public interface FinishCallBack {
        void onFinish();
    }

    public static void healthGameAdvice(Activity activity, int second, final FinishCallBack callBack) {
        final View frame = LayoutInflater.from(activity).inflate(R.layout.frame_health_game_advice, null);
        showRow(frame, R.id.ll_soft_copyright_owner, R.id.tx_soft_copyright_owner, "soft_copyright_owner");
        showRow(frame, R.id.ll_soft_reg_no, R.id.tx_soft_reg_no, "soft_reg_no");
        // addContentView adds the layout on top of the existing content instead of replacing it,
        // and MATCH_PARENT makes it cover the whole screen.
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The delay is second * 1000L; computing it in long avoids int overflow, so 3 gives 3000
        // ms, and a value of 0 or less runs the removal as soon as possible.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the layout has already left its parent, removal is skipped but onFinish is
                // still called.
                ViewGroup parent = (ViewGroup) frame.getParent();
                if (parent != null) {
                    parent.removeView(frame);
                }
                callBack.onFinish();
            }
        }, second * 1000L);
    }

    private static void showRow(View frame, int rowId, int textId, String key) {
        String text = JSONUtils.getString(ScApp.getPlatformInfo(), key, "");
        if (StringUtils.isEmpty(text)) {
            // GONE rather than INVISIBLE, so an unset row takes up no space in the layout.
            frame.findViewById(rowId).setVisibility(View.GONE);
        } else {
            ((TextView) frame.findViewById(textId)).setText(text);
        }
    }
}
