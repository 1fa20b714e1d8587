// Stand-in for the maker's basejournal library: the upload stage. Each stored record is an upload
// event for the subclass under its policy; upload results go to the listener, if any.
package com.quavivik.basejournal.upload;

import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalUploadHandler<T extends BaseJournalData>
        implements BaseJournalStoreHandler.OnJournalStoreListener {

    public interface OnJournalUploadListener {
        void onUploadSuccess(int code, Object uploaded, Object response);

        void onUploadFail(int code, Object uploaded, Object response);
    }

    private final TaskCounter mTaskCounter;
    private final UploadPolicy mUploadPolicy;
    private final OnJournalUploadListener mListener;

    public BaseJournalUploadHandler(TaskCounter taskCounter, UploadPolicy uploadPolicy, OnJournalUploadListener listener) {
        mTaskCounter = taskCounter;
        mUploadPolicy = uploadPolicy;
        mListener = listener;
    }

    @Override
    public void onJournalStored(BaseJournalData data) {
        onHandleUploadEvent(mUploadPolicy);
    }

    protected abstract void onHandleUploadEvent(UploadPolicy uploadPolicy);

    protected void onUploadSuccess(int code, Object uploaded, Object response) {
        if (mListener != null) {
            mListener.onUploadSuccess(code, uploaded, response);
        }
    }

    protected void onUploadFail(int code, Object uploaded, Object response) {
        if (mListener != null) {
            mListener.onUploadFail(code, uploaded, response);
        }
    }

    protected TaskCounter getTaskCounter() {
        return mTaskCounter;
    }

    protected UploadPolicy getUploadPolicy() {
        return mUploadPolicy;
    }
}
