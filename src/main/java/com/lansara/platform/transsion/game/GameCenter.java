/*
 * Game-platform binding whose init stores the activity as context and reports "ok", and whose
 * game-enable check also always reports "ok". Login, age verification and exit have empty bodies
 * and never invoke their callbacks.
 */
package com.lansara.platform.transsion.game;

import android.app.Activity;

import com.lansara.core.game.BaseGamePlatform;
import com.lansara.core.game.inter.UnityGameCallback;

public class GameCenter extends BaseGamePlatform {
    private static final String TAG = "GameCenter";

    @Override
    public void init(final Activity activity, UnityGameCallback callback) {
        setContext(activity);
        // A null callback is accepted; the context is stored either way.
        if (callback != null) {
            callback.onSuccess("ok");
        }
    }

    @Override
    public void login(UnityGameCallback callback) {

    }

    @Override
    public void checkGameEnable(UnityGameCallback callback) {
        if (callback != null) {
            callback.onSuccess("ok");
        }
    }

    @Override
    public void verifyAge(UnityGameCallback callback) {

    }

    @Override
    public void onExit(UnityGameCallback callback) {

    }
}
