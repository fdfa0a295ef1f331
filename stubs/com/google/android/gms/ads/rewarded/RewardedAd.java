// Stand-in for AdMob's RewardedAd: load fills after one main-looper turn; show puts a placeholder
// panel over the activity and reports showed and impression, click on tap, and on Close the
// reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        StandIn.load(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        StandIn.overlay(activity, "Rewarded ad", () -> callback.onAdClicked(), () -> {
            rewardListener.onUserEarnedReward();
            callback.onAdDismissedFullScreenContent();
        });
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
    }
}
