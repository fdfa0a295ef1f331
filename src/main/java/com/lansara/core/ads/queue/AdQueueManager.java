package com.lansara.core.ads.queue;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Preloaded ads per config id, served by lowest seq first; expired items are dropped and never
 * served.
 */
public class AdQueueManager {
    /**
     * Guarded by the class lock, since every public method is static synchronized. Queues are
     * never removed, even when empty.
     */
    private static final Map<String, PriorityQueue<AdItem>> queues = new HashMap<>();

    private AdQueueManager() {
    }

    public static synchronized void offer(String configId, AdItem adItem) {
        PriorityQueue<AdItem> queue = queues.get(configId);
        if (queue == null) {
            // Items with equal seq come out in no fixed order, because PriorityQueue does not keep
            // insertion order.
            queue = new PriorityQueue<>(Comparator.comparingInt((AdItem item) -> item.seq));
            queues.put(configId, queue);
        }
        queue.offer(adItem);
    }

    /**
     * Removes and returns the unexpired item with the lowest seq, or null when there is none.
     */
    public static synchronized AdItem poll(String configId) {
        PriorityQueue<AdItem> queue = live(configId);
        return queue == null ? null : queue.poll();
    }

    public static synchronized boolean containsAdItem(String configId, String adId) {
        PriorityQueue<AdItem> queue = live(configId);
        if (queue == null) {
            return false;
        }
        for (AdItem item : queue) {
            if (item.adId.equals(adId)) {
                return true;
            }
        }
        return false;
    }

    private static PriorityQueue<AdItem> live(String configId) {
        PriorityQueue<AdItem> queue = queues.get(configId);
        if (queue != null) {
            long now = System.currentTimeMillis();
            // Expiry is applied only on reads, so an expired item stays in the queue until the
            // next poll or lookup.
            queue.removeIf(item -> item.expireTime <= now);
        }
        return queue;
    }
}
