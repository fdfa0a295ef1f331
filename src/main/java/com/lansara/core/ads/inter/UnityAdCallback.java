/*
 * Listener for ad lifecycle events; only onUnityAdError carries a value, an int code, and the
 * others are bare signals.
 */
package com.lansara.core.ads.inter;

/**
 * Ad events reported to the game.
 */
public interface UnityAdCallback {
    void onUnityAdLoaded();

    void onUnityAdOpen();

    void onUnityAdPresent();

    void onUnityAdComplete();

    void onUnityAdSkip();

    void onUnityAdClick();

    void onUnityAdError(int errorCode);

    void onUnityAdDismissed();
}
