package com.transsion.game.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GameAnalytics' background work, in order, on one daemon thread.
 */
class TaskExecutor {
    /**
     * A single thread runs the tasks one at a time in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GAD_Analytics");
        // A daemon thread does not keep the process from exiting while tasks wait.
        thread.setDaemon(true);
        return thread;
    });

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
