package com.transsion.gamead.proguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.transsion.gamead.adconfig.AdConfigHelper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The float ad's resource, shared by all activities: the icon asset and the link named by the
 * settings' float_ad. It is read on the first load and kept.
 */
public final class AdResourceManager {
    private static final AdResourceManager INSTANCE = new AdResourceManager();
    /**
     * Volatile so a load on one thread is seen by getResource on another. Each load swaps in a
     * whole Resource, so the icon and link always match.
     */
    private volatile Resource resource;

    private AdResourceManager() {
    }

    public static AdResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the resource, or null while it is not loaded
     */
    public Resource getResource() {
        return resource;
    }

    /**
     * Reads the resource again from the settings and assets.
     *
     * @throws IOException when float_ad is not set or its icon can not be read
     */
    Resource load(Context context) throws IOException {
        JSONObject floatAd = AdConfigHelper.getFloatAd();
        // A missing float_ad and a missing key both end in the IOException below, because
        // optString gives "" for an absent key.
        String icon = floatAd == null ? "" : floatAd.optString("icon");
        String link = floatAd == null ? "" : floatAd.optString("link");
        if (icon.isEmpty() || link.isEmpty()) {
            throw new IOException("float_ad icon and link are not set in the sdk settings");
        }
        Bitmap bitmap;
        // The stream is closed even when decoding throws. A failed open throws to the caller.
        try (InputStream in = context.getAssets().open(icon)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream gives null, not an exception, for data it can not decode.
        if (bitmap == null) {
            throw new IOException("float_ad icon " + icon + " is not an image");
        }
        // Set only after both checks, so a failed load keeps the last good resource.
        resource = new Resource(bitmap, link);
        return resource;
    }

    public static final class Resource {
        public final Bitmap icon;
        public final String link;

        Resource(Bitmap icon, String link) {
            this.icon = icon;
            this.link = link;
        }
    }
}
