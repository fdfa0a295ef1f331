// Stand-in for the Hisavana ad network's TAdRequestBody: an ad request's settings, here only its
// listener.
package com.hisavana.common.bean;

import com.hisavana.common.interfacz.TAdListener;

public class TAdRequestBody {
    private final TAdListener adListener;

    private TAdRequestBody(TAdListener adListener) {
        this.adListener = adListener;
    }

    public TAdListener getAdListener() {
        return adListener;
    }

    public static class AdRequestBodyBuild {
        private TAdListener adListener;

        public AdRequestBodyBuild setAdListener(TAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(adListener);
        }
    }
}
