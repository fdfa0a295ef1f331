package com.transsion.gamead.proguard;

/**
 * Interstitial ad events of one ad unit.
 */
public class InterstitialReporter extends AdEventTracker {
    public InterstitialReporter(String adUnitId) {
        // Category "interstitial"; the ad unit id is each event's label.
        super("interstitial", adUnitId);
    }
}
