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

    public static <P, R> void runTaskAsync(TaskCounter taskCounter, final Task<P, R> task) {
        final Object[] result = new Object[1];
        runTaskAsync(taskCounter, new Runnable() {
            @Override
            public void run() {
                result[0] = task.doInBackground();
            }
        }, new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                task.postExecuteForeground((R) result[0]);
            }
        });
    }
}
