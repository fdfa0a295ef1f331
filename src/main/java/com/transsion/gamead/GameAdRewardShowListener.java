package com.transsion.gamead;

/**
 * Show events of a reward ad, with the reward the user earned.
 */
public interface GameAdRewardShowListener extends GameAdShowListener {
    /**
     * GameRewardItem's constructor is private, so rewards come from its constants.
     */
    void onUserEarnedReward(GameRewardItem rewardItem);
}
