// Stand-in for the maker's common library (not available): com.quavivik.common.concurrent.TaskScheduler,
// runs work on a shared pool of background threads.
package com.quavivik.common.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * A Task runs its background part here and its foreground part on the main thread.
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
