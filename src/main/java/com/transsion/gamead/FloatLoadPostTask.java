package com.transsion.gamead;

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
    AdManager.getFloatAd(task.activity, task.params).load(task.listener);
  }
}
