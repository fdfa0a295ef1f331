package com.lansara.core.game.inter;

import android.content.Context;

/**
 * App-start hook of a platform module (com.lansara.platform.<platform>.game.GameInit), found by
 * name.
 */
public interface BaseGameInit {
    /**
     * Gets a Context, not an Activity, because it runs at app start.
     */
    void init(Context context);
}
