package com.lansara.core.ads.enums;

/**
 * Values of an ad config's "position".
 */
public enum EnumAdPosition {
    /**
     * Each constant name is a config value exactly as written, hence the lower-case names.
     */
    top,
    center,
    bottom
}
