/*
 * Keeps one ActivityAdHolder per activity, keyed by identity hash, so banner and float ad state
 * can be looked up per activity and dropped when that activity is destroyed. getHolder lazily
 * creates the shared registry and the holder. An activity that is a LifecycleOwner gets the
 * registry added as a lifecycle observer. For other activities, the registry registers
 * application-wide ActivityCallbacks one time, built with the registry as its
 * ActivityStateListener. Both ON_DESTROY handlers remove the holder from the same SparseArray.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.transsion.gamead.impl.AdSlot;
import com.transsion.gamead.impl.BannerAdView;
import com.transsion.gamead.proguard.FloatAdLoader;

public class ActivityLifecycleObserver implements LifecycleEventObserver, ActivityStateListener {
    /**
     * Created lazily in getHolder with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    private static volatile ActivityLifecycleObserver instance;
    /**
     * Keys are System.identityHashCode values, not equals-based, so each activity object maps to
     * its own holder.
     */
    private final SparseArray<ActivityAdHolder> holders = new SparseArray<>(4);
    /**
     * Volatile flag for the double-checked, one-time registration of application callbacks.
     */
    private volatile boolean registered;

    ActivityLifecycleObserver() {}

    static ActivityAdHolder getHolder(Activity activity) {
        ActivityLifecycleObserver registry = instance;
        if (registry == null) {
            synchronized (ActivityLifecycleObserver.class) {
                registry = instance;
                if (registry == null) {
                    registry = new ActivityLifecycleObserver();
                    instance = registry;
                }
            }
        }

        int hash = System.identityHashCode(activity);
        ActivityAdHolder holder = registry.holders.get(hash);
        if (holder == null) {
            holder = new ActivityAdHolder();
            boolean storeHolder = true;
            LifecycleOwner owner = null;
            // isAtLeast(INITIALIZED) is false only for DESTROYED, so a destroyed owner still gets
            // a fresh holder, but that holder is never stored or observed.
            if (activity instanceof LifecycleOwner) {
                storeHolder = ((LifecycleOwner) activity).getLifecycle()
                            .getCurrentState()
                            .isAtLeast(Lifecycle.State.INITIALIZED);
                owner = (LifecycleOwner) activity;
            } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (!registry.registered) {
                    synchronized (registry) {
                        if (!registry.registered) {
                            // Activities without a lifecycle are tracked through application callbacks
                            registry.registered = true;
                            // The registration covers the whole registry, not one activity, so it
                            // runs at most once however many plain activities call in.
                            Application application = (Application) activity.getApplicationContext();
                            application.registerActivityLifecycleCallbacks(new ActivityCallbacks(registry));
                        }
                    }
                }
            } else {
                storeHolder = false;
            }
            if (storeHolder) {
                if (owner != null) {
                    // The observer is added only when the holder is stored, so each observed owner
                    // has a holder for onStateChanged to remove.
                    owner.getLifecycle().addObserver(registry);
                }
                registry.holders.put(hash, holder);
            }
        }
        return holder;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // On destroy the registry stops observing the owner and drops its holder, so the
        // activity's ad objects are no longer held here; a missing key is ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            Lifecycle lifecycle = source.getLifecycle();
            lifecycle.removeObserver(this);
            int hash = System.identityHashCode(source);
            int index = holders.indexOfKey(hash);
            if (index >= 0) {
                holders.removeAt(index);
            }
        }
    }

    @Override
    public void onActivityEvent(Activity a, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            int hash = System.identityHashCode(a);
            int index = holders.indexOfKey(hash);
            if (index >= 0) {
                holders.removeAt(index);
            }
        }
    }

    /**
     * Per-activity ad state; the fields are volatile so a write on one thread is seen by readers
     * on another.
     */
    static class ActivityAdHolder {
        volatile AdSlot bannerSlot;
        volatile FloatAdLoader loader;
        volatile BannerAdView bannerView;
    }
}
