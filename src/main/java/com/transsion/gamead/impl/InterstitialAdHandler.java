/*
 * Sets up AdHandler for interstitials with the strings "GAD_Interstitial" and "Interstitial", and
 * makes its tracker an InterstitialReporter for the interstitial ad unit id that AdInitializer
 * holds when newStats runs.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.InterstitialReporter;

/**
 * Base of the registry's interstitial (AdImplRegistry).
 */
public abstract class InterstitialAdHandler extends AdHandler<GameAdShowListener> {
    protected InterstitialAdHandler() {
        super("GAD_Interstitial", "Interstitial");
    }

    @Override
    protected AdEventTracker newStats() {
        return new InterstitialReporter(AdInitializer.get().interstitialAdUnitId);
    }
}
