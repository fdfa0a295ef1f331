/*
 * One null-safe emptiness check; text made only of whitespace counts as non-empty.
 */
package com.lansara.core.utils;

public class StringUtils {
    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
