// Stand-in for AdMob's NativeAd (a loaded native ad) and its loaded listener: plain material
// (headline, body, call to action); the NativeAdView it is set on reports its
// impression, clicks and close to the AdListener its AdLoader was given, until destroy.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

import java.util.function.Consumer;

public class NativeAd {
    private AdListener listener;

    /** Made by the AdLoader stand-in when a load fills. */
    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "Native ad";
    }

    public String getBody() {
        return "A placeholder native ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    /** Stops the ad's events. */
    public void destroy() {
        listener = null;
    }

    void fire(Consumer<AdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
