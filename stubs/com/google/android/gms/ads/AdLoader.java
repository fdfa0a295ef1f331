// Stand-in for AdMob's AdLoader (the native ad loader); callers only create its Builder.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    private AdLoader() {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }
    }
}
