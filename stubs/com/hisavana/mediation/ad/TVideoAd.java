// Stand-in for the Hisavana ad network's TVideoAd: a reward video with StandIn's load and show
// (reward on Close).
package com.hisavana.mediation.ad;

import android.content.Context;

public class TVideoAd extends StandIn {
    public TVideoAd(Context context, String unitId) {
        super(unitId, "Reward video ad", true);
    }
}
