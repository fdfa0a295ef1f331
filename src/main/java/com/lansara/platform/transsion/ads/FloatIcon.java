/*
 * Shows and hides a floating icon ad through AdHelper, placed over the main activity by two
 * configured margins. initParams reads the margins. loadAd turns them into pixel offsets with
 * transDpToPx, maps the sign of each offset to a gravity side and margin, then calls
 * AdHelper.showFloat on the UI thread and forwards show, close, click and failure events to the
 * onUnityAd callbacks. hideAd closes the icon, also on the UI thread, and handlePreload only sets
 * a flag and starts preloading in AdPreload.
 */
package com.lansara.platform.transsion.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdShowListener;

public class FloatIcon extends BaseAdPlatform {
    private static final String TAG = "FloatIcon";

    /**
     * Raw margin settings from the ad params. transDpToPx reads absolute values below 1 as screen
     * fractions and larger values as dp, with the sign choosing the side; the 0.0 default means no
     * offset.
     */
    private double marginLeft;
    private double marginTop;
    @Override
    protected boolean initParams() {
        marginLeft = getAdParam("margin_left", 0.0);
        marginTop = getAdParam("margin_top", 0.0);
        return true;
    }

    @Override
    public void handlePreload(String isFetch, int adIndex, BaseAd.OnPreloadSuccess onPreloadSuccess) {
        // Only the string "1" enables preloading; null or any other value returns before AdPreload
        // is touched.
        if (!"1".equals(isFetch)) {
            return;
        }
        AdPreload.isFloatIconNeed = true;
        AdPreload.preloadFloatIcon();
    }

    @Override
    public void loadAd() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] offsets = transDpToPx(marginLeft, marginTop);
        Log.d(TAG, "transDpToPx calc get x = " + offsets[0] + ", y = " + offsets[1]);
        // Gravity starts at LEFT, so a zero x offset leaves the icon at the left edge with no
        // margin. A negative offset switches to RIGHT and uses its magnitude as the margin, so x =
        // -50 gives RIGHT with rightMargin 50.
        int gravity = Gravity.LEFT;
        if (offsets[0] > 0) {
            layoutParams.leftMargin = offsets[0];
        } else if (offsets[0] < 0) {
            gravity = Gravity.RIGHT;
            layoutParams.rightMargin = offsets[0] * -1;
        }
        // A zero y offset adds no vertical gravity bit, which a FrameLayout places at the top. A
        // negative y anchors to the bottom and uses its magnitude as bottomMargin.
        if (offsets[1] > 0) {
            gravity |= Gravity.TOP;
            layoutParams.topMargin = offsets[1];
        } else if (offsets[1] < 0) {
            gravity |= Gravity.BOTTOM;
            layoutParams.bottomMargin = offsets[1] * -1;
        }
        layoutParams.gravity = gravity;
        // onAdImpression below only logs and fires no onUnityAd callback.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.showFloat(ScApp.getMainActivity(), layoutParams, new GameAdShowListener() {
                    @Override
                    public void onShow() {
                        Log.i(TAG, "Float show");
                        onUnityAdPresent();
                    }

                    @Override
                    public void onClose() {
                        Log.i(TAG, "Float close");
                        onUnityAdDismissed();
                    }

                    @Override
                    public void onClick() {
                        Log.i(TAG, "Float onClick");
                        onUnityAdClick();
                    }

                    @Override
                    public void onAdImpression() {
                        Log.i(TAG, "Float onAdImpression");
                    }

                    @Override
                    public void onShowFailed(int code, String message) {
                        Log.i(TAG, "Float show fail " + code + " " + message);
                        onUnityAdError(code);
                    }
                });
            }
        });
    }

    @Override
    public void hideAd() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdHelper.closeFloat(ScApp.getMainActivity());
            }
        });
    }


    /**
     * Converts margins to pixels. Values below 1 (absolute) are fractions of the screen size,
     * larger values are dp; the sign gives the side.
     */
    private int[] transDpToPx(double maringDpWidth, double maringDpHeight){
        // maxMargin ends up as the horizontal screen extent and minMargin as the vertical one,
        // because the longer side is horizontal in landscape and the shorter side is horizontal in
        // portrait. On a 1080x2340 portrait screen, margin_left 0.25 gives x = (int)(1080 * 0.25)
        // = 270 and margin_top -0.1 gives y = (int)(2340 * -0.1) = -234.
        int[] screenWH = Utils.getScreenWH(ScApp.getMainActivity());

        int maxMargin = 0;
        int minMargin = 0;
        if (ScApp.isLandscape()){
            maxMargin = Math.max(screenWH[0], screenWH[1]);
            minMargin = Math.min(screenWH[0], screenWH[1]);
        }else {
            maxMargin = Math.min(screenWH[0], screenWH[1]);
            minMargin = Math.max(screenWH[0], screenWH[1]);
        }
        int x = 0;
        int y = 0;
        if (maringDpWidth != 0) {
            double dpWidth = Math.abs(maringDpWidth);
            if (dpWidth >= 1) {
                int pxWidth = Utils.dip2px(ScApp.getMainActivity(), (float)dpWidth);
                // A dp value whose pixel size reaches or exceeds the screen extent leaves the
                // offset at 0 and logs an error. Fractions skip this check, and the int cast
                // truncates toward zero.
                if (pxWidth < maxMargin) {
                    x = pxWidth * (maringDpWidth > 0 ? 1 : -1);
                } else {
                    Log.e(TAG, "marginLeft is too large, more than screen width. so set it to 0");
                }

            } else {
                x = (int)(maxMargin * maringDpWidth);
            }
        }

        if (maringDpHeight != 0) {
            double dpHeight = Math.abs(maringDpHeight);
            if (dpHeight >= 1) {
                int pxHeight = Utils.dip2px(ScApp.getMainActivity(), (float)dpHeight);
                if (pxHeight < minMargin) {
                    y = pxHeight * (maringDpHeight > 0 ? 1 : -1);
                } else {
                    Log.e(TAG, "marginTop is too large, more than screen height. so set it to 0");
                }
            } else {
                y = (int)(minMargin * maringDpHeight);
            }
        }
        return new int[]{x,y};
    }
}
