// Stand-in for the TopOn ad network's NativeAd: a loaded self-rendered native ad with plain
// material. The caller's layout is rendered into the ATNativeAdView; prepare makes the click views
// report clicks, adds a Close button that reports the close, and reports the impression.
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo info;
    private final ATNativeMaterial material = new ATNativeMaterial("Native ad");
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(String placementId) {
        info = new ATAdInfo(placementId);
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView view, View layout) {
        view.addView(layout);
    }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo prepareInfo) {
        for (View clickView : prepareInfo.clickViews) {
            clickView.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onAdClicked(view, info);
                }
            });
        }
        Button close = new Button(view.getContext());
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Reported as soon as prepare runs here; TopOn reports the impression once the ad is seen
        // on screen.
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
    }

    /** Drops the listeners (the method name is the one callers use). */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
