/*
 * Start-up hook for BaseGameInit whose init ignores its Context and does nothing.
 */
package com.lansara.platform.transsion.game;

import android.content.Context;

import com.lansara.core.game.inter.BaseGameInit;

public class GameInit implements BaseGameInit {
    @Override
    public void init(Context context) {
    }
}
