// Stand-in for the TopOn ad network's ATNativeAdView: the frame a native ad renders into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    /** Drops the rendered ad (the method name is the one callers use). */
    public void destory() {
        removeAllViews();
    }
}
