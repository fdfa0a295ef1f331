// Stand-in for the Hisavana ad network's TInterstitialAd: an interstitial with StandIn's load and
// show.
package com.hisavana.mediation.ad;

import android.content.Context;

public class TInterstitialAd extends StandIn {
    public TInterstitialAd(Context context, String unitId) {
        super(unitId, "Interstitial ad", false);
    }
}
