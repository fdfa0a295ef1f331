package com.lansara.core.game.inter;

/**
 * Result of a game or platform call, reported to the game.
 */
public interface UnityGameCallback {
    void onSuccess(String result);

    /**
     * code is set by the platform; BaseGamePlatform.moreGame uses -1.
     */
    void onFailure(int code, String msg);
}
