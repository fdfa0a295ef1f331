/*
 * Contract for a source's native ad: loadAd fetches one for the load listener, showAd renders it
 * through the binder into a GameNativeAdView, and release ends it.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;

/**
 * The native ad of one ad source (AdManager.getNativeAd).
 */
public interface NativeAdImpl {
    void loadAd(GameAdLoadListener loadListener);

    void showAd(GameNativeAdView adView, GameNativeAdViewBinder binder, GameAdShowListener showListener);

    void release();
}
