/*
 * Sets up AdHandler for reward ads with the strings "GAD_Reward" and "Reward", and makes its
 * tracker an AdTrackerSet for the reward ad unit id AdInitializer holds when newStats runs.
 */
package com.transsion.gamead.impl;

import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.proguard.AdEventTracker;
import com.transsion.gamead.proguard.AdTrackerSet;

/**
 * Base of the registry's reward ad (AdImplRegistry).
 */
public abstract class RewardAdHandler extends AdHandler<GameAdRewardShowListener> {
    protected RewardAdHandler() {
        super("GAD_Reward", "Reward");
    }

    @Override
    protected AdEventTracker newStats() {
        return new AdTrackerSet(AdInitializer.get().rewardAdUnitId);
    }
}
