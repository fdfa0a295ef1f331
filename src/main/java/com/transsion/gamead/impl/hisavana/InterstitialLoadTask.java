/*
 * Builds and starts one Hisavana interstitial request for an HsInterstitialAd. It runs on the main
 * thread handler that loadAdInternal posts it to.
 */
package com.transsion.gamead.impl.hisavana;

import android.app.Application;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.mediation.ad.TInterstitialAd;
import com.transsion.gamead.proguard.AdLogger;

class InterstitialLoadTask implements Runnable{

    private static final String TAG = "GAD_Interstitial";

    final HsInterstitialAd owner;
    final Application application;

    InterstitialLoadTask(HsInterstitialAd ad, Application application){
        this.owner = ad;
        this.application = application;
    }

    @Override
    public void run() {
        AdLogger.debug(TAG, "Request load interstitial ad by hs. The ad id = "+owner.adUnitId);
        TInterstitialAd interstitialAd = new TInterstitialAd(application, owner.adUnitId);
        TAdRequestBody adRequestBody = new TAdRequestBody.AdRequestBodyBuild()
                .setAdListener(owner.new InternalAdListener(interstitialAd))
                .build();
        interstitialAd.setRequestBody(adRequestBody);
        interstitialAd.loadAd();
    }


}
