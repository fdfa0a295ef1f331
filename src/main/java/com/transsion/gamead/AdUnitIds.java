package com.transsion.gamead;

import com.transsion.gamead.adconfig.AdConfigHelper;

/**
 * Each ad type's unit id from the settings' unit_ids; null when it is not set.
 */
public final class AdUnitIds {
    private AdUnitIds() {
    }

    public static String getBannerUnitId() {
        // Each key must match a name under the settings' unit_ids; a misspelt key reads as unset
        // and returns null.
        return AdConfigHelper.getUnitId("banner");
    }

    public static String getInterstitialAdUnitId() {
        return AdConfigHelper.getUnitId("interstitial");
    }

    public static String getRewardedAdUnitId() {
        return AdConfigHelper.getUnitId("reward");
    }

    public static String getNativeAdUnitId() {
        return AdConfigHelper.getUnitId("native");
    }

    public static String getAppOpenAdUnitId() {
        return AdConfigHelper.getUnitId("app_open");
    }
}
