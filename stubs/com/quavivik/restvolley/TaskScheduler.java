/*
 * Stand-in for com.quavivik.restvolley.TaskScheduler (the maker's RestVolley library, not served):
 * runs tasks on the common library's background threads.
 */
package com.quavivik.restvolley;

public final class TaskScheduler {

    private TaskScheduler() {
    }

    public static void execute(Task<?, ?> task) {
        com.quavivik.common.concurrent.TaskScheduler.execute(task);
    }
}
