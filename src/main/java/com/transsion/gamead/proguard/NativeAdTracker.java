package com.transsion.gamead.proguard;

/**
 * Native ad events of one ad unit.
 */
public class NativeAdTracker extends AdEventTracker {
    public NativeAdTracker(String adUnitId) {
        // Category "native"; the ad unit id is each event's label.
        super("native", adUnitId);
    }
}
