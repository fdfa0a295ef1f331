// Replacement for the game core library's SingleThreadPoolUtil: one shared background thread (a
// daemon) that runs the tasks in the order they are given.
package com.transsion.gamecore.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SingleThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "game-sdk-single");
        thread.setDaemon(true);
        return thread;
    });

    private SingleThreadPoolUtil() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
