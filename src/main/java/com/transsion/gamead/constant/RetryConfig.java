package com.transsion.gamead.constant;

import org.json.JSONObject;

/**
 * Load retry of the interstitial and reward handlers, from the settings' retry section: at most
 * max_count retries, interval_ms apart. No section means no retry.
 */
public final class RetryConfig {
    private static final RetryConfig INSTANCE = new RetryConfig();
    private volatile int maxCount;
    private volatile long intervalMs;

    private RetryConfig() {
    }

    public static RetryConfig getInstance() {
        return INSTANCE;
    }

    public void load(JSONObject retry) {
        // A section without max_count reads 0 too, which also means no retry.
        maxCount = retry == null ? 0 : retry.optInt("max_count");
        // An interval_ms of 0 or a missing key posts each retry with no delay.
        intervalMs = retry == null ? 0 : retry.optLong("interval_ms");
    }

    public boolean isRetryEnabled() {
        return maxCount > 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getIntervalMs() {
        return intervalMs;
    }
}
