// Stand-in for the maker's basejournal library: the store stage. It receives each captured record
// on the journal's worker thread; unless the subclass intercepts it (returns true), the listener
// (the upload stage) is told that a record was stored.
package com.quavivik.basejournal.store;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalStoreHandler<T extends BaseJournalData>
        implements BaseJournalCaptureHandler.OnJournalCaptureListener<T> {

    public interface OnJournalStoreListener {
        void onJournalStored(BaseJournalData data);
    }

    private final TaskCounter mTaskCounter;
    private final StorePolicy mStorePolicy;
    private final OnJournalStoreListener mListener;

    public BaseJournalStoreHandler(TaskCounter taskCounter, StorePolicy storePolicy, OnJournalStoreListener listener) {
        mTaskCounter = taskCounter;
        mStorePolicy = storePolicy;
        mListener = listener;
    }

    @Override
    public void onJournalCaptured(T data) {
        if (!onHandleStoreEvent(data, mStorePolicy) && mListener != null) {
            mListener.onJournalStored(data);
        }
    }

    /**
     * @return true when the record is intercepted here and the next stage is not told.
     */
    protected abstract boolean onHandleStoreEvent(T data, StorePolicy storePolicy);

    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }

    protected StorePolicy getStorePolicy() {
        return mStorePolicy;
    }
}
