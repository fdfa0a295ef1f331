package com.transsion.gamead;

/**
 * Same as RewardUnavailableTask but for a plain show listener. Each non-null listener receives -4
 * on the thread that runs it.
 */
class ShowUnavailableTask implements Runnable {
  final GameAdLoadListener loadListener;
  final GameAdShowListener showListener;

  ShowUnavailableTask(GameAdLoadListener loadListener, GameAdShowListener showListener) {
    this.loadListener = loadListener;
    this.showListener = showListener;
  }

  @Override
  public void run() {
    if (loadListener != null) {
      loadListener.onAdFailedToLoad(-4, "switch disabled");
    }
    if (showListener != null) {
      showListener.onShowFailed(-4, "switch disabled");
    }
  }
}
