package com.lansara.core.iap.inter;

/**
 * Result of a purchase call, reported to the game.
 */
public interface UnityIAPCallback {
    void onUnityIapSuccess(String result);

    /**
     * code is the platform's own failure code; Trader uses 1 to 3.
     */
    void onUnityIapFail(int code, String msg);

    void onUnityIapSkip();
}
