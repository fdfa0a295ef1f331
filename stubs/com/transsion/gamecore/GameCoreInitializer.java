// Replacement for the game core library's GameCoreInitializer: holds the application and a
// main-thread handler for the ad SDK. init also starts the other replacements that need the
// application (CoreUtil and ProcessLifecycleOwner). get() is null until init has run.
package com.transsion.gamecore;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.transsion.core.CoreUtil;

public final class GameCoreInitializer {
    private static volatile GameCoreInitializer instance;

    public final Application application;
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private GameCoreInitializer(Application application) {
        this.application = application;
    }

    /** Repeated calls with the same application keep the instance; another application (a new test's) replaces it. */
    public static synchronized GameCoreInitializer init(Application application) {
        if (instance == null || instance.application != application) {
            instance = new GameCoreInitializer(application);
            CoreUtil.init(application);
            ProcessLifecycleOwner.init(application);
        }
        return instance;
    }

    public static GameCoreInitializer get() {
        return instance;
    }
}
