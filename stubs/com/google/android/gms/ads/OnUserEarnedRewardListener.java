// Stand-in for AdMob's OnUserEarnedRewardListener: told when the user earns a rewarded ad's reward.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * AdMob's version passes a RewardItem; this one takes no argument.
     */
    void onUserEarnedReward();
}
