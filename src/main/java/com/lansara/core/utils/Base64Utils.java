package com.lansara.core.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    private Base64Utils() {
    }

    /**
     * Decodes base64 to its UTF-8 text; null when the input is not base64.
     */
    public static String decode(String data) {
        try {
            // Android Base64 throws IllegalArgumentException on bad input. Bytes that are not
            // valid UTF-8 become replacement characters, not an error.
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Log.e("Base64Utils", "decode err:" + e);
            return null;
        }
    }
}
