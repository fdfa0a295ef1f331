package com.lansara.core.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Null-safe JSON helpers: each getter answers its default when the object is null or the key is
 * absent or JSON null.
 */
public class JSONUtils {
    private static final String TAG = "JSONUtils";

    private JSONUtils() {
    }

    /** The text of an asset; "" when it cannot be read. */
    public static String getAssetsJson(Context context, String fileName) {
        // Reads the whole asset into memory. Any IOException, a missing file included, answers ""
        // instead of throwing.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "getAssetsJson " + fileName + " err:" + e);
            return "";
        }
    }

    /** null when the text is empty or not a JSON object. */
    public static JSONObject toJSONObject(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "toJSONObject err:" + e);
            return null;
        }
    }

    private static boolean has(JSONObject json, String key) {
        // isNull is true both for an absent key and for JSON null, so both fall to the default.
        return json != null && key != null && !json.isNull(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        // A value that is present but not an object also answers the default.
        JSONObject value = has(json, key) ? json.optJSONObject(key) : null;
        return value == null ? defaultValue : value;
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // optString turns numbers and booleans into text, e.g. 5 becomes "5".
        return has(json, key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt coerces: "7" and 7.9 both give 7. A non-numeric value gives the default.
        return has(json, key) ? json.optInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        return has(json, key) ? json.optLong(key, defaultValue) : defaultValue;
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        return has(json, key) ? json.optDouble(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return has(json, key) ? json.optBoolean(key, defaultValue) : defaultValue;
    }

    /** The default when the value is not an array. */
    public static String[] getStringArray(JSONObject json, String key, String[] defaultValue) {
        List<String> list = getStringList(json, key, null);
        return list == null ? defaultValue : list.toArray(new String[0]);
    }

    /** The default when the value is not an array. */
    public static List<String> getStringList(JSONObject json, String key, List<String> defaultValue) {
        JSONArray array = has(json, key) ? json.optJSONArray(key) : null;
        if (array == null) {
            return defaultValue;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Non-string elements are turned into text. The list keeps the array's order and
            // length.
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * A new object: target with each key of source laid over it; where both hold an object the two
     * are merged the same way. Neither argument is changed.
     */
    public static JSONObject deepMerge(JSONObject target, JSONObject source) throws JSONException {
        // Target is copied by reparsing its text, so the result never shares target's nested
        // objects.
        JSONObject merged = new JSONObject(target.toString());
        for (Iterator<String> iter = source.keys(); iter.hasNext(); ) {
            String key = iter.next();
            // Values from source are put as they are, so a nested object that target lacks stays
            // shared with source.
            Object value = source.get(key);
            JSONObject old = merged.optJSONObject(key);
            // Only an object meeting an object recurses; any other source value replaces the
            // target value whole. E.g. {a:{x:1}} merged with {a:{y:2}} gives {a:{x:1,y:2}}.
            merged.put(key, old != null && value instanceof JSONObject ? deepMerge(old, (JSONObject) value) : value);
        }
        return merged;
    }
}
