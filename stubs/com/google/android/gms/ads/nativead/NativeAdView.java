// Stand-in for AdMob's NativeAdView: the view a native ad's layout is rendered into. setNativeAd
// adds a Close button and reports the impression; a tap on the view or its call-to-action view
// reports a click, Close reports the close.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        OnClickListener click = v -> ad.fire(AdListener::onAdClicked);
        setOnClickListener(click);
        if (callToActionView != null) {
            callToActionView.setOnClickListener(click);
        }
        // AdMob adds no Close button; each call here adds another.
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> ad.fire(AdListener::onAdClosed));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ad.fire(AdListener::onAdImpression);
    }
}
