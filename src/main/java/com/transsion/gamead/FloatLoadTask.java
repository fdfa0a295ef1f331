/*
 * Runs off the main thread, queued by AdController.loadFloat, and only posts a FloatLoadPostTask
 * to the main handler. That task then loads the float ad for the stored activity, params and
 * listener.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Hands the float ad load over to the main thread.
 */
class FloatLoadTask implements Runnable {
  final ViewGroup.LayoutParams params;
  final GameAdLoadListener listener;
  final Activity activity;

  FloatLoadTask(AdController adController, Activity activity,
                     ViewGroup.LayoutParams layoutParams,
                     GameAdLoadListener listener) {
    this.activity = activity;
    this.params = layoutParams;
    this.listener = listener;
  }

  @Override
  public void run() {
    AdInitializer.get().mainHandler.post(new FloatLoadPostTask(this));
  }
}
