// Stand-in for the maker's basejournal library: runs the journal's work on one background worker,
// in the order it is given, then the foreground part on the main thread; each piece counts as a
// task of the TaskCounter until its foreground part is done.
package com.quavivik.basejournal.task;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.concurrent.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CountableTaskManager {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "journal-worker");
        thread.setDaemon(true);
        return thread;
    });

    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static void runTaskAsync(final TaskCounter taskCounter, final Runnable background, final Runnable foreground) {
        taskCounter.beginTask();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    background.run();
                } catch (RuntimeException e) {
                    taskCounter.endTask();
                    throw e;
                }
                if (foreground == null) {
                    taskCounter.endTask();
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            foreground.run();
                        } finally {
                            taskCounter.endTask();
                        }
                    }
                });
            }
        });
    }

    /**
     * The task runs on the worker and posts its foreground part to the main thread; the task's
     * count ends in a post after that one.
     */
    public static void runTaskAsync(TaskCounter taskCounter, Task<?, ?> task) {
        runTaskAsync(taskCounter, task, NOTHING);
    }
}
