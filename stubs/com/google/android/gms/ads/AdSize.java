// Stand-in for AdMob's AdSize: a banner's height in dp, from the width asked.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner as wide as asked: 90dp high from 728dp wide (tablets), else 50dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // AdMob computes this height per device; only the stub uses two fixed values.
        return new AdSize(widthDp >= 728 ? 90 : 50);
    }
}
