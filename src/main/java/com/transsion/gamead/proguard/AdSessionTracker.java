package com.transsion.gamead.proguard;

/**
 * Banner ad events of one ad unit.
 */
public class AdSessionTracker extends AdEventTracker {
    public AdSessionTracker(String adUnitId) {
        // Category "banner"; the ad unit id is each event's label.
        super("banner", adUnitId);
    }
}
