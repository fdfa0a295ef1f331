/*
 * Builds a native ad view over the main activity's window, positions it, and fills it through
 * AdHelper.showNative. initParams reads position, margins, size and width/height ratio. loadAd
 * converts size and margins to pixels with transDpToPx, derives a missing dimension from the
 * ratio, and picks a gravity. It then inflates the ad layout into a frame tagged
 * paynicorn_native_ad_frame_id and, on the UI thread, swaps that frame into the decor view. That
 * id is the only link between loadAd and hideAd, which finds and removes the frame by it, so any
 * instance can hide the ad.
 */
package com.lansara.platform.transsion.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.ads.enums.EnumAdPosition;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;

public class Native extends BaseAdPlatform {
    private static final String TAG = Native.class.getSimpleName();

    /**
     * position is used only when both margins resolve to zero; any value other than center or top
     * counts as bottom.
     */
    private String position;
    private double marginLeft;
    private double marginTop;
    /**
     * width and height follow the same rules as the margins in transDpToPx, with 0.0 meaning not
     * set. whRatio is width divided by height, and 0 turns off deriving one side from the other.
     */
    private double width;
    private double height;
    private double whRatio;
    @Override
    protected boolean initParams() {
        position = getAdParam("position", EnumAdPosition.bottom.name());
        marginLeft = getAdParam("margin_left", 0.0);
        marginTop = getAdParam("margin_top", 0.0);
        width = getAdParam("width", 0.0);
        height = getAdParam("height", 0.0);
        whRatio = getAdParam("whRatio", 0.0);
        return true;
    }

    @Override
    public void handlePreload(String isPreload, int adIndex, BaseAd.OnPreloadSuccess preloadLisener) {
        if(!"1".equals(isPreload)){
            return;
        }
        AdPreload.isNativeNeed = true;
        AdPreload.preloadNative();
    }


    @Override
    public void loadAd() {
        // The decor view is the window root, so the frame added to it is laid over the activity
        // content.
        ViewGroup windowLayout = (ViewGroup) (ScApp.getMainActivity().getWindow().getDecorView());

        LinearLayout preFrame = new LinearLayout(ScApp.getMainActivity());
        preFrame.setId(R.id.paynicorn_native_ad_frame_id);
        ViewGroup.LayoutParams preFrameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preFrame.setLayoutParams(preFrameParams);

        // Width defaults to the shorter screen side and height to WRAP_CONTENT. Only positive
        // results count, so negative sizes fall back to these defaults. On a 1080x2340 portrait
        // screen with width 0, height 0.2 and whRatio 2, naWH = (0, 468), width = (int)(468 * 2) =
        // 936 and height = 468.
        int nativeWidth = getWidth();
        int nativeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int [] naWH = transDpToPx(width, height);
        Log.d(TAG, "transDpToPx calc get width = " + naWH[0] + ", height = " + naWH[1]);
        // Width: explicit value, otherwise derived from height and whRatio
        if(naWH[0] > 0){
            nativeWidth = naWH[0];
        }else
            if(naWH[1] > 0 && whRatio > 0){
                nativeWidth = (int) (naWH[1] * whRatio);
            }

        // Height: explicit value, otherwise derived from width and whRatio
        if(naWH[1] > 0){
            nativeHeight = naWH[1];
        } else
            if(naWH[0] > 0 && whRatio > 0){
                nativeHeight = (int) (naWH[0] / whRatio);
            }

        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(nativeWidth, nativeHeight);
        int[] offsets = transDpToPx(marginLeft, marginTop);
        int gravity = Gravity.LEFT;
        // With both offsets zero, the named position decides. Otherwise each axis is handled on
        // its own, and a zero offset centres the ad on that axis; offsets (0, -100) give
        // CENTER_HORIZONTAL | BOTTOM with bottomMargin 100.
        if (offsets[0] == 0 && offsets[1] == 0) {
            if(EnumAdPosition.center.name().equals(position)){
                gravity = Gravity.CENTER;
            }else if(EnumAdPosition.top.name().equals(position)){
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }else {
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
        } else {
            if (offsets[0] == 0) {
                gravity = Gravity.CENTER_HORIZONTAL;
            } else if (offsets[0] > 0) {
                gravity = Gravity.LEFT;
                frame.leftMargin = offsets[0];
            } else {
                gravity = Gravity.RIGHT;
                frame.rightMargin = offsets[0] * -1;
            }
            if (offsets[1] == 0) {
                gravity |= Gravity.CENTER_VERTICAL;
            } else if (offsets[1] >= 0) {
                gravity |= Gravity.TOP;
                frame.topMargin = offsets[1];
            } else {
                gravity |= Gravity.BOTTOM;
                frame.bottomMargin = offsets[1] * -1;
            }
        }
        frame.gravity = gravity;

        // inflate with a non-null root attaches the layout to preFrame and returns preFrame
        // itself. So containerView is preFrame, and setLayoutParams replaces its MATCH_PARENT
        // params with the sized and positioned frame params the decor view lays it out by.
        LinearLayout containerView = (LinearLayout) LayoutInflater.from(ScApp.getMainActivity())
                .inflate(R.layout.paynicorn_native_ad_unified, preFrame);
        containerView.setLayoutParams(frame);

        ScApp.getMainActivity().runOnUiThread(
                () -> {

                    // Place the current preFrame to parent container
                    View preFrameView = windowLayout.findViewById(R.id.paynicorn_native_ad_frame_id);
                    if (preFrameView != null) {
                        windowLayout.removeView(preFrameView);
                    }
                    windowLayout.addView(preFrame);
                    // Maps each asset of the native ad to a view id inside
                    // paynicorn_native_install; the GameNativeAdView to fill is native_layout
                    // inside the inflated frame.
                    GameNativeAdViewBinder binder = new GameNativeAdViewBinder.Builder(R.layout.paynicorn_native_install)
                            .titleId(R.id.ad_headline)
                            .iconId(R.id.ad_app_icon)
                            .callToActionId(R.id.ad_call_to_action)
                            .descriptionId(R.id.ad_body)
                            .mediaId(R.id.ad_media)
                            .sponsoredId(R.id.ad_store)
                            .ratingId(R.id.ad_rating)
                            .likesId(R.id.likes)
                            .priceId(R.id.ad_price)
                            .storeId(R.id.ad_store)
                            .downloadsId(R.id.downloads)
                            .build();
                    AdHelper.showNative((GameNativeAdView) containerView.findViewById(R.id.native_layout), binder, new GameAdShowListener() {
                        @Override
                        public void onShow() {
                            Log.i(TAG, "Native show");
                            onUnityAdPresent();
                        }

                        @Override
                        public void onShowFailed(int code, String message) {
                            Log.i(TAG, "Native show fail " + code + " " + message);
                            onUnityAdError(code);
                        }

                        @Override
                        public void onClose() {
                            Log.i(TAG, "Native close");
                            onUnityAdDismissed();
                        }

                        @Override
                        public void onClick() {
                            Log.i(TAG, "Native click");
                            onUnityAdClick();
                        }

                        @Override
                        public void onAdImpression() {
                            Log.i(TAG, "Native Impression");
                        }
                    });
                });
    }

    /**
     * Returns the shorter screen side in either orientation.
     */
    private int getWidth() {
        int[] screenWH = Utils.getScreenWH(ScApp.getMainActivity());
        if (!ScApp.isLandscape()) {
            return Math.min(screenWH[0], screenWH[1]);
        }
        return Math.min(screenWH[0], screenWH[1]);

    }


    /**
     * Converts sizes to pixels. Values below 1 (absolute) are fractions of the screen size,
     * larger values are dp; the sign gives the side.
     */
    private int[] transDpToPx( double maringDpWidth, double maringDpHeight){
        // Same conversion as in FloatIcon. maxMargin is the horizontal extent and minMargin the
        // vertical one. Values of absolute size 1 or more are dp and must stay below that extent;
        // smaller ones are fractions of it; the sign is kept.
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



    @Override
    public void hideAd() {
        // closeNative runs on the calling thread, and removing the frame is posted to the UI
        // thread. If no frame with the id is attached, the removal does nothing.
        AdHelper.closeNative();
        ScApp.getMainActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "hideAd start");
                        ViewGroup windowLayout = (ViewGroup) (ScApp.getMainActivity().getWindow().getDecorView());
                        View preFrame = windowLayout.findViewById(R.id.paynicorn_native_ad_frame_id);
                        if (preFrame != null) {
                            Log.d(TAG, "closeNativeAd windowLayout.removeView(preFrame)");
                            windowLayout.removeView(preFrame);

                        }
                    }
                }
        );
    }
}
