/*
 * Adds a fullscreen-agnostic countdown helper and a default no-op hide to BaseAd for platform ad
 * implementations. ShowCountdown always ends by calling the callback's Finish: at once for a
 * non-positive count, an unknown type or a missing layout, or after a floating overlay on the main
 * activity has counted down. Cancel is declared for callers but never invoked in this class.
 */
package com.lansara.core.ads;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansara.core.R;
import com.lansara.core.ScApp;
import com.lansara.core.ads.enums.EnumAdCountdownType;
import com.lansara.core.utils.StringUtils;

public abstract class BaseAdPlatform extends BaseAd {
    private static final String TAG = "BaseAdPlatform";

    public interface OnCountdownCallback {
        void Finish();

        void Cancel();
    }

    public void hideAd() {
        Log.i(TAG, "No Action!!!!");

    }

    /**
     * 倒计时
     * @params countdown 倒计时秒
     */
    public void ShowCountdown(String countdownType, int countdown, String tips, OnCountdownCallback callback) {
        // For any countdown of zero or less, Finish runs synchronously on the calling thread.
        if (countdown <= 0) {
            if (callback != null) {
                callback.Finish();
            }
            return;
        }
        if (EnumAdCountdownType.float_tips.name().equals(countdownType)) {
            final FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(ScApp.getMainActivity()).inflate(R.layout.count_down_float, null).findViewById(R.id.fl_countdown_float);
            if (frameLayout != null) {
                // Adding views and creating the CountDownTimer both happen on the UI thread, so
                // the timer's callbacks run there too.
                ScApp.getMainActivity().runOnUiThread(()->{
                    TextView txCountdown = frameLayout.findViewById(R.id.tx_countdown);
                    if (!StringUtils.isEmpty(tips)) {
                        TextView txTips = frameLayout.findViewById(R.id.tx_tips);
                        txTips.setText(tips);
                    }
                    ViewGroup windowLayout = (ViewGroup) ScApp.getMainActivity().getWindow().getDecorView();
                    windowLayout.addView(frameLayout);
                    // 多计一秒，让最后一秒的数字也能显示
                    new CountDownTimer((countdown+1) * 1000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int countdowns = (int) (millisUntilFinished / 1000);
                            if (countdowns > 0) {
                                txCountdown.setText(String.valueOf(countdowns));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The overlay is removed before Finish, so the callback sees the
                            // window without it.
                            windowLayout.removeView(frameLayout);
                            if (callback != null) {
                                callback.Finish();
                            }
                        }
                    }.start();
                });
            } else if (callback != null) {
                callback.Finish();
            }
        } else if (callback != null) {
            callback.Finish();
        }
    }

}
