package com.transsion.gamead;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

/**
 * Lifecycle events of activities that have no Lifecycle of their own.
 */
interface ActivityStateListener {
    /**
     * Called once for each callback, with the activity it concerns.
     */
    void onActivityEvent(Activity activity, Lifecycle.Event event);
}
