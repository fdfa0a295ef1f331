package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps activities[0] on the activity in front, for the app open ad to show on; it is cleared when
 * that activity is destroyed.
 */
class AppOpenActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final Activity[] activities;

    /**
     * The controller is not kept; the array is shared with the caller, who reads activities[0].
     */
    AppOpenActivityTracker(AdController controller, Activity[] activities) {
        this.activities = activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on start as well as on resume, so an activity counts as in front before it resumes.
        activities[0] = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities[0] = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so a newer front activity
        // survives an older one's destroy.
        if (activities[0] == activity) {
            activities[0] = null;
        }
    }
}
