package com.lansara.core.game;

import android.app.Activity;
import android.content.Intent;

import com.lansara.core.game.inter.UnityGameCallback;

/**
 * Base of a platform GameCenter, reached by name from UnityGameHelper and UnityCommHelper. The
 * non-abstract methods behave as a platform that adds nothing there: each answers its callback,
 * when one is given.
 */
public abstract class BaseGamePlatform {
    /**
     * Null until setContext is called.
     */
    protected Activity context;

    public void setContext(Activity activity) {
        context = activity;
    }

    public abstract void init(Activity activity, UnityGameCallback callback);

    public abstract void login(UnityGameCallback callback);

    public abstract void checkGameEnable(UnityGameCallback callback);

    public abstract void verifyAge(UnityGameCallback callback);

    public abstract void onExit(UnityGameCallback callback);

    /**
     * No update service: answers success with "not check", as UnityGameHelper does when the
     * platform cannot check.
     */
    public void checkUpdate(UnityGameCallback callback) {
        if (callback != null) {
            callback.onSuccess("not check");
        }
    }

    /**
     * No more-games page: answers failure.
     */
    public void moreGame(UnityGameCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "moreGame not supported");
        }
    }

    /**
     * The default answers "ok" synchronously, before this method returns.
     */
    public void onResume(UnityGameCallback callback) {
        if (callback != null) {
            callback.onSuccess("ok");
        }
    }

    public void onPause(UnityGameCallback callback) {
        if (callback != null) {
            callback.onSuccess("ok");
        }
    }

    /**
     * Does nothing by default. A platform that starts activities for results overrides it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing by default; results are ignored unless a platform overrides it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
