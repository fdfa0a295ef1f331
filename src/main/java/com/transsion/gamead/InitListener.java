package com.transsion.gamead;

/**
 * Result of the SDK init: code 200 on success, 400 with the reason on failure.
 */
public interface InitListener {
    /**
     * AdInitializer posts it to the main thread once for every init call.
     */
    void onStateChange(int code, String message);
}
