/*
 * Runnable that asks AdManager's shared native object to load with the stored listener. The switch
 * is checked when it runs, not when it is built, and it does not change threads, so the listener
 * is called on whichever thread runs it.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

class NativeLoadTask implements Runnable {
  final GameAdLoadListener listener;
  NativeLoadTask(AdController adController, GameAdLoadListener listener) {
    this.listener = listener;
  }
  @Override
  public void run() {
    // When ads are disabled the listener is told and nothing is loaded.
    if (!AdController.isAdEnabled()) {
      GameSDKUtils.LOG.d("load Native AD is closed.");
      if (null != listener) {
        listener.onAdFailedToLoad(-4, "switch disabled");
      }
      return;
    }
    AdLogger.info("GAD_Native", "Chose chanel to load native ad.");
    AdManager.getNativeAd().loadAd(listener);
  }
}
