package com.lansara.core.ads.enums;

/**
 * Values of an ad config's "countdown_type".
 */
public enum EnumAdCountdownType {
    /**
     * Each constant name is a config value exactly as written, hence the lower-case names.
     */
    none,
    float_tips
}
