/*
 * Sends each GameAnalytics event to Firebase Analytics under the shared event name; init must run
 * before track, which uses the instance init stores.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends GameAnalytics events to Firebase Analytics.
 */
class FirebaseTracker extends Tracker {
    private FirebaseAnalytics analytics;

    @Override
    void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    void track(Bundle bundle) {
        // Fails with a NullPointerException if init has not run yet, since analytics is still
        // null.
        analytics.logEvent(EVENT, bundle);
    }
}
