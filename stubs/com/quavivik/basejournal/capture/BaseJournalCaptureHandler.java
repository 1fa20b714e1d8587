// Stand-in for the maker's basejournal library: the first stage of the journal pipeline. Records
// are handled one by one, in arrival order, on the journal's worker thread, then handed to the
// listener (the store stage).
package com.quavivik.basejournal.capture;

import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.task.CountableTaskManager;
import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalCaptureHandler<T extends BaseJournalData> {

    public interface OnJournalCaptureListener<T> {
        void onJournalCaptured(T data);
    }

    private final TaskCounter mTaskCounter;
    private final OnJournalCaptureListener<T> mListener;

    public BaseJournalCaptureHandler(TaskCounter taskCounter, OnJournalCaptureListener<T> listener) {
        mTaskCounter = taskCounter;
        mListener = listener;
    }

    public void captureEvent(final T data) {
        CountableTaskManager.runTaskAsync(mTaskCounter, new Runnable() {
            @Override
            public void run() {
                onHandleCaptureEvent(data);
                if (mListener != null) {
                    mListener.onJournalCaptured(data);
                }
            }
        }, null);
    }

    protected abstract void onHandleCaptureEvent(T event);

    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }
}
