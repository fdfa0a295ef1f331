package com.transsion.gamead.proguard;

/**
 * Reward ad events of one ad unit.
 */
public class AdTrackerSet extends AdEventTracker {
    public AdTrackerSet(String adUnitId) {
        // Category "reward"; the ad unit id is each event's label.
        super("reward", adUnitId);
    }
}
