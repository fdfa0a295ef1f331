/*
 * Places a single banner ad on the main activity, sized and positioned from its ad config, and
 * lets full-screen ads hide it for a while. initParams reads position, width, container and hide
 * settings. loadAd works out the layout, may add a black backing frame, attaches listener
 * callbacks that forward to the base class, and loads on the UI thread. The banner view and the
 * temporary-hide state are static, so all instances share one banner. hideTemp and showTemp work
 * as a pair: showTemp reloads only after hideTemp closed the banner and no hideAd came in between.
 */
package com.lansara.platform.transsion.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansara.core.ScApp;
import com.lansara.core.ads.BaseAd;
import com.lansara.core.ads.BaseAdPlatform;
import com.lansara.core.ads.enums.EnumAdPosition;
import com.lansara.core.utils.Utils;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.impl.TGBannerView;

public class Banner extends BaseAdPlatform {
    private static final String TAG = "Banner";

    /**
     * Created on the first loadAd and reused afterwards; its listener is replaced on each load.
     */
    public static TGBannerView mTGBannerView;
    private FrameLayout.LayoutParams layoutParams;

    private String position;
    private double width;
    private boolean showContainer;
    /**
     * Static but set by each instance's initParams, so the most recent config decides whether
     * hideTemp and showTemp do anything.
     */
    private static boolean hideWhenFullAd;
    /**
     * True only between a hideTemp close and the next showTemp or hideAd.
     */
    private static boolean statusCanShowTemp;

    @Override
    protected boolean initParams() {
        position = getAdParam("position", EnumAdPosition.bottom.name());
        // 0 means full width, a value below 1 is a fraction of the longer screen side, and 1 or
        // more is a size in dp.
        width = getAdParam("width", 0.0d);
        showContainer = getAdParam("show_container", false);
        hideWhenFullAd = getAdParam("hide_when_full_ad", false);
        return true;
    }

    @Override
    public void handlePreload(String adId, int adIndex, BaseAd.OnPreloadSuccess preloadSuccess) {
        Log.i(TAG, "banner广告没有预加载");
    }

    @Override
    public void loadAd() {
        // 横屏且配置了宽度时按比例或dp计算宽度，否则铺满
        int imgWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width applies only in landscape; in portrait the banner always fills the width. For
        // example, width 0.5 on a 1080x2340 screen gives max(1080, 2340) * 0.5 = 1170 px, and
        // width 320 gives 320 dp converted to pixels.
        if (width != 0 && ScApp.isLandscape()) {
            if (width < 1) {
                int[] screenWH = Utils.getScreenWH(ScApp.getMainActivity());
                imgWidth = (int) (Math.max(screenWH[0], screenWH[1]) * width);
            } else {
                imgWidth = Utils.dip2px(ScApp.getMainActivity(), (float) width);
            }
        }
        layoutParams = new FrameLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        //广告位置
        if (EnumAdPosition.center.name().equals(position)) {
            layoutParams.gravity = Gravity.CENTER;
        } else if (EnumAdPosition.top.name().equals(position)) {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        // 给Banner广告添加一个黑色背景为容器
        if (showContainer) {
            ViewGroup contentView = (ViewGroup) ScApp.getMainActivity().getWindow().getDecorView();
            // The lookup by id means repeated loads add the backing frame only once.
            if (contentView.findViewById(R.id.paynicorn_banner_ad_frame_id) == null) {
                FrameLayout adFrame = new FrameLayout(ScApp.getMainActivity());
                adFrame.setId(R.id.paynicorn_banner_ad_frame_id);
                adFrame.setBackground(new ColorDrawable(Color.BLACK));
                // The frame is 3 dp wider than a fixed-width banner and 53 dp tall, with the
                // banner's gravity so the two line up; a full-width banner keeps MATCH_PARENT for
                // the frame too.
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(imgWidth == ViewGroup.LayoutParams.MATCH_PARENT ? imgWidth : imgWidth + Utils.dip2px(ScApp.getMainActivity(), 3), Utils.dip2px(ScApp.getMainActivity(), 53));
                fp.gravity = layoutParams.gravity;
                adFrame.setLayoutParams(fp);
                // The frame is added on the UI thread because view changes must happen there, and
                // loadAd may be called from another thread.
                ScApp.getMainActivity().runOnUiThread(() -> ScApp.getMainActivity().addContentView(adFrame, fp));
            }
        }
        if (mTGBannerView == null) {
            mTGBannerView = AdHelper.newInstanceTGBannerView(ScApp.getMainActivity());
        }
        mTGBannerView.setListener(new GameAdBannerListener() {
            @Override
            public void onAdFailedToLoad(int errCode, String errMsg) {
                Log.i(TAG, "Banner广告加载失败，错误码=" + errCode + ",错误信息=" + errMsg);
                // Errors and lifecycle events go to the base class handlers; impressions are only
                // logged.
                onUnityAdError(errCode);
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "Banner onAdOpened");
                onUnityAdOpen();
            }

            @Override
            public void onAdImpression() {
                Log.i(TAG, "Banner onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "Banner onAdLoaded");
                onUnityAdLoaded();
            }

            @Override
            public void onAdClosed() {
                Log.i(TAG, "Banner onAdClosed");
                onUnityAdDismissed();
            }
        });
        //回到主线程来执行加载
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //参数一，context，参数二 是否自动添加及移除，参数三 LayoutParams
                mTGBannerView.load(ScApp.getMainActivity(), true, layoutParams);
            }
        });
    }

    @Override
    public void hideAd() {
        // Cleared right away so a later showTemp does not bring back a banner that was hidden on
        // purpose.
        statusCanShowTemp = false;
        if (mTGBannerView != null) {
            //到主线程执行
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTGBannerView.close(ScApp.getMainActivity());
                }
            });
        }
    }

    public static void hideTemp() {
        // Does nothing unless the config enabled hide_when_full_ad.
        if (!hideWhenFullAd) return;
        if (mTGBannerView != null) {
            //到主线程执行
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTGBannerView.close(ScApp.getMainActivity());
                    // Set inside the UI runnable, so a showTemp that runs before this close has
                    // executed finds it false and does nothing.
                    statusCanShowTemp = true;
                }
            });
        }
    }

    public static void showTemp() {
        if (!hideWhenFullAd) return;
        if (!statusCanShowTemp) return;
        if (mTGBannerView != null) {
            //到主线程执行
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTGBannerView.load(ScApp.getMainActivity());
                    // Cleared after the reload, so a second showTemp does not load the banner
                    // again.
                    statusCanShowTemp = false;
                }
            });
        }
    }
}
