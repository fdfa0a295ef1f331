package com.transsion.gamead.adconfig;

import com.transsion.gamead.constant.RetryConfig;

import org.json.JSONObject;

/**
 * The ad SDK's settings: the env section of game_sdk_config.json that AdInitializer reads at init.
 * Until then every value is off (ad source 0, switch and preloads false, no refresh).
 */
public final class AdConfigHelper {
    /**
     * Set once the settings are read at init.
     */
    public static volatile boolean initCompleted;
    /**
     * Starts as an empty object, so every getter before load returns its default instead of
     * failing on null.
     */
    private static volatile JSONObject settings = new JSONObject();

    private AdConfigHelper() {
    }

    public static void load(JSONObject section) {
        // The whole section replaces the earlier settings; nothing is merged.
        settings = section;
        RetryConfig.getInstance().load(section.optJSONObject("retry"));
    }

    /**
     * 1 hs (hisavana), 2 admob, 3 topon.
     */
    public static int getAdSource() {
        // optInt reads 0 when the key is missing or not a number, so no source is chosen.
        return settings.optInt("ad_source");
    }

    public static boolean getAdSwitch() {
        return settings.optBoolean("ad_switch");
    }

    /**
     * The settings give seconds; callers use the result as a delay in milliseconds.
     */
    public static long getBannerRefreshTime() {
        // A banner_refresh_time of 30 gives 30000; a missing key gives 0.
        return settings.optLong("banner_refresh_time") * 1000L;
    }

    public static boolean canInterstitialPreload() {
        return settings.optBoolean("interstitial_preload");
    }

    public static boolean canRewardPreload() {
        return settings.optBoolean("reward_preload");
    }

    /**
     * @param type banner, interstitial, reward, native or app_open
     * @return the unit id, or null when it is not set
     */
    public static String getUnitId(String type) {
        JSONObject ids = settings.optJSONObject("unit_ids");
        return ids == null ? null : ids.optString(type, null);
    }

    /**
     * @return the float ad's resource ({"icon": asset name, "link": url}), or null
     */
    public static JSONObject getFloatAd() {
        return settings.optJSONObject("float_ad");
    }
}
