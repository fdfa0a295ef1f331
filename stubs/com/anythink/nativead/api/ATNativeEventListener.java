// Stand-in for the TopOn ad network's ATNativeEventListener: a shown native ad's events.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdClicked(ATNativeAdView view, ATAdInfo entity);

    void onAdImpressed(ATNativeAdView view, ATAdInfo entity);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);
}
