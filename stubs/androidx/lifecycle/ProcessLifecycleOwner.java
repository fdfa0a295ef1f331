// Replacement for androidx lifecycle-process's ProcessLifecycleOwner (not served here): the
// lifecycle of the whole app, ON_CREATE at init, ON_START when the first activity has started (after
// its start callbacks, as lifecycle-process sends it) and ON_STOP when the last started one stops,
// counted through Application.ActivityLifecycleCallbacks.
// It is its own Lifecycle: observers of any kind (LifecycleEventObserver, @OnLifecycleEvent
// methods) are adapted by lifecycle-common's Lifecycling and brought up to the current state when
// added, as a registry does. init is called by GameCoreInitializer.init; before it the state stays
// INITIALIZED. Main thread only.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessLifecycleOwner extends Lifecycle implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;
    private Application application;
    private int startedActivities;

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    /** Follows the given application's activities; a call with another application (a new test's) moves over to it. */
    public static void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == INSTANCE.application) {
            return;
        }
        INSTANCE.application = app;
        INSTANCE.startedActivities = 0;
        app.registerActivityLifecycleCallbacks(INSTANCE.new Counter());
        if (INSTANCE.state == State.INITIALIZED) {
            INSTANCE.dispatch(Event.ON_CREATE);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return this;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        LifecycleEventObserver target = Lifecycling.lifecycleEventObserver(observer);
        observers.put(observer, target);
        for (State s = State.INITIALIZED; s.compareTo(state) < 0; ) {
            Event up = Event.upFrom(s);
            target.onStateChanged(this, up);
            s = up.getTargetState();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    private void dispatch(Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
            observer.onStateChanged(this, event);
        }
    }

    private final class Counter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPostStarted(Activity activity) {
            // This stub never sends ON_RESUME or ON_PAUSE, unlike lifecycle-process.
            if (startedActivities++ == 0) {
                dispatch(Event.ON_START);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // ON_STOP goes out at once here; lifecycle-process waits a moment after the last stop
            // and sends nothing if an activity starts meanwhile.
            if (startedActivities > 0 && --startedActivities == 0) {
                dispatch(Event.ON_STOP);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
