package com.transsion.gamead.policy.activity;

import android.app.Activity;

/**
 * What the game hears about the activities the ad SDK watches.
 */
public interface CPActivityInterface {
    interface StartActivityInterface {
        /**
         * Called from ActivityPolicyImpl.onActivityStarted on each activity start.
         */
        void onActivityStart(Activity activity);
    }
}
