package com.transsion.gamead;

/**
 * Runnable posted to the main handler to report a disabled ad switch. Each non-null listener gets
 * -4, the load listener before the reward show listener.
 */
class RewardUnavailableTask implements Runnable {
  final GameAdLoadListener loadListener;
  final GameAdRewardShowListener rewardListener;

  RewardUnavailableTask(GameAdLoadListener loadListener, GameAdRewardShowListener rewardListener) {
    this.loadListener = loadListener;
    this.rewardListener = rewardListener;
  }

  @Override
  public void run() {
    if (loadListener != null) {
      loadListener.onAdFailedToLoad(-4, "switch disabled");
    }
    if (rewardListener != null) {
      rewardListener.onShowFailed(-4, "switch disabled");
    }
  }
}
