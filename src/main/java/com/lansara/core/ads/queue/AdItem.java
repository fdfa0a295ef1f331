package com.lansara.core.ads.queue;

/**
 * A preloaded ad: its ad id, its seq (the index in ad_ids; a lower seq is served first), the
 * loaded ad object and the time in ms after which it may no longer be shown.
 */
public class AdItem {
    /**
     * Package-private fields, read by AdQueueManager for ordering, lookup and expiry.
     */
    final String adId;
    final int seq;
    private final Object adBinder;
    /**
     * Compared with System.currentTimeMillis(); the item is dropped once now reaches this value.
     */
    final long expireTime;

    public AdItem(String adId, int seq, Object adBinder, long expireTime) {
        this.adId = adId;
        this.seq = seq;
        this.adBinder = adBinder;
        this.expireTime = expireTime;
    }

    public Object getAdBinder() {
        return adBinder;
    }
}
