// Stand-in for the Hisavana ad network's TSplashAd: a splash (app-open) ad with StandIn's load and
// show.
package com.hisavana.mediation.ad;

import android.content.Context;

public class TSplashAd extends StandIn {
    public TSplashAd(Context context, String unitId) {
        super(unitId, "Splash ad", false);
    }
}
