package com.transsion.gamead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a native ad renders into; layouts hold it by class name.
 */
public class GameNativeAdView extends FrameLayout {
    public GameNativeAdView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, so layouts can hold the view by class name.
     */
    public GameNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
