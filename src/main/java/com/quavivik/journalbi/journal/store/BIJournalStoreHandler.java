/*
 * Persists journal records as they arrive. The base store handler calls onHandleStoreEvent with
 * each record. Client, event, activity and error records are written into the database through the
 * database helper. File-upload records are not stored but passed straight to the file-upload
 * utility. Records that are null or have no log type are not stored at all.
 */
package com.quavivik.journalbi.journal.store;

import android.content.Context;

import com.quavivik.basejournal.store.BaseJournalStoreHandler;
import com.quavivik.basejournal.store.StorePolicy;
import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.journalbi.journal.db.BIDatabaseHelper;
import com.quavivik.journalbi.journal.util.BILog;
import com.quavivik.journalbi.journal.util.BIUploadFileUtils;

public class BIJournalStoreHandler extends BaseJournalStoreHandler<BIJournalData> {

    private final BIDatabaseHelper mDatabaseHelper;
    private Context mContext;

    public BIJournalStoreHandler(Context context, TaskCounter taskCounter
            , StorePolicy storePolicy, OnJournalStoreListener onJournalStoreListener) {
        super(taskCounter, storePolicy, onJournalStoreListener);
        BILog.i("store init.");
        this.mContext = context;
        mDatabaseHelper = BIDatabaseHelper.getInstance(context);
    }

    @Override
    protected boolean onHandleStoreEvent(BIJournalData data, StorePolicy storePolicy) {
        BILog.i("onHandleStoreEvent.");
        if (data == null) {
            BILog.e("onHandleStoreEvent: biJournalData is null.");
        }
        // A null record is only logged above and falls through to this check, which drops it; a
        // record with no log type is dropped without a log line.
        if (data != null && data.getLogType() != null) {
            switch (data.getLogType()) {
                case CLIENT:
                case EVENT:
                case ACTIVITY:
                case ERROR:
                    mDatabaseHelper.insert(data);
                    break;
                case UPLOAD_FILE:
                    BIUploadFileUtils.uploadFile(mContext, data);
                    break;
            }
        }
        return false;
    }
}
