package com.lansara.core.ads.enums;

/**
 * The "type" of a platform_ads entry; each name is the platform ad class name
 * (com.lansara.platform.<platform>.ads.<type>).
 */
public enum EnumAdSupportedType {
    /**
     * Names also serve as platform class names, so keep their case and spelling.
     */
    Banner,
    Interstitial,
    Reward,
    Native,
    FloatIcon,
    Splash
}
