package com.transsion.game.analytics;

/**
 * GameAnalytics switches, read at initTrack.
 */
class AnalyticsConfig {
    /**
     * True by default, so Athena stays on unless turned off before initTrack.
     */
    static boolean enableAthena = true;
}
