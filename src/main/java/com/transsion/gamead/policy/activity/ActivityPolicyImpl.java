/*
 * Keeps a single instance that registers itself for lifecycle callbacks when it is first created.
 * It then tracks each activity from creation until destruction in a list. Start events are
 * forwarded to the listener set most recently, and endActivity works through that list. Activities
 * created before the first getInstance call are never tracked.
 */
package com.transsion.gamead.policy.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.transsion.gamead.AdInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the game's listener of each activity that starts, and ends live activities by class name
 * with a result code. It watches the activities from its creation on.
 */
public final class ActivityPolicyImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile together with the double check in getInstance lets later calls skip the lock and
     * still see a fully registered instance.
     */
    private static volatile ActivityPolicyImpl instance;
    private final List<Activity> activities = new ArrayList<>();
    private volatile CPActivityInterface.StartActivityInterface startListener;

    private ActivityPolicyImpl() {
    }

    public static ActivityPolicyImpl getInstance() {
        if (instance == null) {
            synchronized (ActivityPolicyImpl.class) {
                if (instance == null) {
                    ActivityPolicyImpl policy = new ActivityPolicyImpl();
                    // Registration happens before the instance is published, so no caller can get
                    // an instance that is not yet receiving callbacks.
                    AdInitializer.get().application.registerActivityLifecycleCallbacks(policy);
                    instance = policy;
                }
            }
        }
        return instance;
    }

    public void listenerActivityStart(CPActivityInterface.StartActivityInterface listener) {
        startListener = listener;
    }

    /**
     * Finishes every live activity of that class, setting its result code first.
     */
    public void endActivity(String activityClsName, int resultCode) {
        // The loop runs over a copy, so a callback that adds to or removes from the list during
        // the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // Only an exact class name matches, so subclasses are not included. Activities that
            // are already finishing are skipped, so their result codes are not overwritten.
            if (activity.getClass().getName().equals(activityClsName) && !activity.isFinishing()) {
                activity.setResult(resultCode);
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Reading the listener into a local once means a concurrent change to null between the
        // check and the call is harmless.
        CPActivityInterface.StartActivityInterface listener = startListener;
        if (listener != null) {
            listener.onActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
        activities.remove(activity);
    }
}
