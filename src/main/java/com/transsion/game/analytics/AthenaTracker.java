package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.transsion.ga.AthenaAnalytics;

/**
 * Sends GameAnalytics events to the Athena analytics service.
 */
class AthenaTracker extends Tracker {
    @Override
    void init(Context context) {
        AthenaAnalytics.init(context);
    }

    @Override
    void track(Bundle bundle) {
        // Every event goes under the one name EVENT; category, action and label travel in the
        // bundle.
        AthenaAnalytics.track(EVENT, bundle);
    }
}
