// Stand-in for the maker's basejournal library: counts the journal's running and queued tasks, and
// tells its owner (the journal service) when none is left.
package com.quavivik.basejournal.task;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskCounter {

    public interface OnAllTasksEndListener {
        void onAllTasksEnd();
    }

    private final AtomicInteger mCount = new AtomicInteger();
    private final OnAllTasksEndListener mListener;

    public TaskCounter(OnAllTasksEndListener listener) {
        mListener = listener;
    }

    public void beginTask() {
        mCount.incrementAndGet();
    }

    public void endTask() {
        if (mCount.decrementAndGet() == 0 && mListener != null) {
            mListener.onAllTasksEnd();
        }
    }

    public int getCount() {
        return mCount.get();
    }
}
