// Stand-in for AdMob's AdRequest and its Builder: a request with no targeting.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {
    }

    /** The stand-in serves only placeholder ads, so every device counts as a test device. */
    public boolean isTestDevice(Context context) {
        return true;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
