/*
 * Runnable that posts the app-open show to AdInitializer's main handler. The ad switch is checked
 * there at run time, and AdManager's shared app-open object is shown in the first stored activity
 * with the stored maximum load time and listener.
 */
package com.transsion.gamead;

import android.app.Activity;

import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

class AppOpenLoadTask implements Runnable {

  final Activity [] activities;
  final int maxLoadTime;
  final GameAdLoadListener listener;

  AppOpenLoadTask(AdController adController,
                  Activity [] activities, int maxLoadTime, GameAdLoadListener listener) {
    this.activities = activities;
    this.maxLoadTime = maxLoadTime;
    this.listener = listener;
  }

  @Override
  public void run() {
    AdInitializer.get().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        // When ads are off the request is dropped after logging, and the listener is not called.
        if (!AdController.isAdEnabled()) {
          GameSDKUtils.LOG.d("AppOpen AD is closed.");
          AdLogger.info("GAD_Open", "App open ad is closed.");
          return;
        }
        // Only the first activity is used, and the array must hold at least one element.
        AdManager.getAppOpenAd().show(activities[0], maxLoadTime, listener);
      }
    });
  }
}
