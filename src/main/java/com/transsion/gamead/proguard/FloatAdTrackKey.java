package com.transsion.gamead.proguard;

/**
 * Float ad events. The float ad has no ad unit, so its label is "float_ad"; TrackerHelper
 * creates it by class.
 */
public class FloatAdTrackKey extends AdEventTracker {
    public FloatAdTrackKey() {
        // Category "float", used for the load, show, click and close events of every activity.
        super("float", "float_ad");
    }
}
