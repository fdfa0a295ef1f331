package com.transsion.gamead.impl;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.constant.RetryConfig;
import com.transsion.gamead.proguard.AdLogger;

/**
 * Load state and load notification shared by the ad implementations of each source. A subclass
 * marks the start of a load (markLoading) and reports its end (notifyLoaded or notifyLoadFailed);
 * a failed load is retried through prepare as RetryConfig allows before loadListener hears of it.
 */
public abstract class BaseGameAd {
    private final String tag;
    public GameAdLoadListener loadListener;
    protected GameAdShowListener showListener;
    private volatile boolean loading;
    private volatile long loadStartTime;
    /**
     * Retries made for the current load. Set back to 0 on success, and when the listener is told
     * of the failure.
     */
    private int retryCount;

    protected BaseGameAd(String tag) {
        this.tag = tag;
    }

    /**
     * Requests the ad again; called to retry a failed load.
     */
    protected abstract void prepare();

    protected boolean isLoading() {
        return loading;
    }

    /**
     * @return when the current load started, in System.currentTimeMillis() time
     */
    public long getLoadStartTime() {
        return loadStartTime;
    }

    protected void markLoading() {
        loading = true;
        // A retry whose prepare calls markLoading restarts this time, so it measures the latest
        // attempt.
        loadStartTime = System.currentTimeMillis();
    }

    /**
     * Forgets the load state and the retries, so that the next load starts afresh.
     */
    protected void resetLoadState() {
        loading = false;
        retryCount = 0;
    }

    public void notifyLoaded() {
        loading = false;
        retryCount = 0;
        AdLogger.debug(tag, "Ad loaded.");
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    public void notifyLoadFailed(int code, String message) {
        notifyLoadFailed(code, message, "Ad failed to load.");
    }

    /**
     * @param reason what failed, for the log
     */
    public void notifyLoadFailed(int code, String message, String reason) {
        // Cleared even when a retry is coming, so isLoading is false while the retry waits.
        loading = false;
        AdLogger.error(tag, reason + " The code = " + code + ", the message = " + message);
        final RetryConfig retry = RetryConfig.getInstance();
        // Example: with retries on and a max count of 2, a load failing three times is retried
        // twice, each after getIntervalMs. Only the third failure reaches loadListener. With a max
        // count of 0, the first failure does.
        if (retry.isRetryEnabled() && retryCount < retry.getMaxCount()) {
            retryCount++;
            AdLogger.debug(tag, "Retry to load, retry count = " + retryCount);
            // The retry runs on the main handler, whatever thread reported the failure.
            AdInitializer.get().mainHandler.postDelayed(this::prepare, retry.getIntervalMs());
            return;
        }
        retryCount = 0;
        if (loadListener != null) {
            loadListener.onAdFailedToLoad(code, message);
        }
    }
}
