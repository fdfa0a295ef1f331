/*
 * Forwards the application's activity callbacks to one ActivityStateListener as androidx Lifecycle
 * events. The activity is passed along so the listener can tell activities apart. The create,
 * start, resume, pause, stop and destroy callbacks each map to the matching event.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Turns the application's activity callbacks into lifecycle events for an ActivityStateListener.
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Must be non-null, because every forwarded callback calls it without a check.
     */
    private final ActivityStateListener listener;

    ActivityCallbacks(ActivityStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_STOP);
    }

    /**
     * Saving instance state has no Lifecycle event, so nothing is forwarded to the listener.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        listener.onActivityEvent(activity, Lifecycle.Event.ON_DESTROY);
    }
}
