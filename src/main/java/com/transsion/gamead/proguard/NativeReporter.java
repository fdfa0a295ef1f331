package com.transsion.gamead.proguard;

/**
 * Native ad events of one ad unit.
 */
public class NativeReporter extends AdEventTracker {
    public NativeReporter(String adUnitId) {
        // Category "native"; the ad unit id is each event's label.
        super("native", adUnitId);
    }
}
