package com.transsion.gamead.proguard;

import com.transsion.game.analytics.GameAnalytics;

/**
 * Event tracker of one ad unit. Each event is built by its *Event method and sent with send(),
 * which goes to GameAnalytics.tracker(category, action, label): the category names the ad type,
 * the action the event and the label the ad unit. This class tracks the app open ad; the other
 * ad types use the subclasses.
 */
public class AdEventTracker {
    final String category;
    final String adUnitId;

    public AdEventTracker(String adUnitId) {
        // The public constructor always uses the app_open category.
        this("app_open", adUnitId);
    }

    /**
     * Package-private, so only classes in this package choose another category.
     */
    AdEventTracker(String category, String adUnitId) {
        this.category = category;
        this.adUnitId = adUnitId;
    }

    public Event requestEvent() {
        return new Event("request");
    }

    public Event loadEvent(boolean success) {
        return new Event(success ? "load_success" : "load_fail");
    }

    public Event showEvent(boolean success) {
        return new Event(success ? "show_success" : "show_fail");
    }

    public Event clickEvent() {
        return new Event("click");
    }

    public Event closeEvent() {
        return new Event("close");
    }

    public Event rewardEvent() {
        return new Event("reward");
    }

    /**
     * Inner class, so each event carries its tracker's category and ad unit.
     */
    public final class Event {
        final String action;

        Event(String action) {
            this.action = action;
        }

        /**
         * Every call tracks one more event; an Event may be sent repeatedly.
         */
        public void send() {
            GameAnalytics.tracker(category, action, adUnitId);
        }
    }
}
