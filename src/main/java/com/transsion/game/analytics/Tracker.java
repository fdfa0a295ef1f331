package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * An analytics service that GameAnalytics sends its events to. A category/action/label event goes
 * as one "game_event" with those values and the app key and session id.
 */
abstract class Tracker {
    /**
     * The one event name every tracker sends under.
     */
    static final String EVENT = "game_event";

    abstract void init(Context context);

    abstract void track(Bundle bundle);

    /**
     * Every value goes in as a string; a null argument is stored as a null entry, not left out.
     */
    void track(String appKey, String sessionId, String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("app_key", appKey);
        bundle.putString("session_id", sessionId);
        bundle.putString("category", category);
        bundle.putString("action", action);
        bundle.putString("label", label);
        track(bundle);
    }
}
