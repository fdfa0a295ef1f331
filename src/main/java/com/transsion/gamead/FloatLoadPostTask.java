package com.transsion.gamead;

import com.transsion.gamead.proguard.FloatAdLoader;

/**
 * Loads the float ad on the main thread.
 */
class FloatLoadPostTask implements Runnable {
  final FloatLoadTask task;

  FloatLoadPostTask(FloatLoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    // Null params from loadFloat go to updateParams if a loader exists, or into a new loader if
    // none does.
    final FloatAdLoader loader = AdManager.getFloatAd(task.activity, task.params);
    loader.load(task.listener);
  }
}
