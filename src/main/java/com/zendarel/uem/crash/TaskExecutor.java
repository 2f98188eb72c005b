package com.zendarel.uem.crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background tasks one after another on a single thread.
 */
public final class TaskExecutor {
    /**
     * A single thread, so tasks run in submission order; it is not a daemon thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
