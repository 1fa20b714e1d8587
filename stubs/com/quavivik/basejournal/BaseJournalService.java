// Stand-in for the maker's basejournal library: the journal service. It builds the pipeline
// (capture -> store -> upload) when created, hands each capture intent's record to it, passes
// other intents to the subclass, and stops itself once no journal task is running or queued.
package com.quavivik.basejournal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.models.BaseJournalData;
import com.quavivik.basejournal.task.TaskCounter;

public abstract class BaseJournalService<T extends BaseJournalData> extends Service {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TaskCounter mTaskCounter;
    private BaseJournalCaptureHandler<T> mCaptureHandler;
    private volatile int mLastStartId;

    private final Runnable mStopWhenIdle = new Runnable() {
        @Override
        public void run() {
            if (mTaskCounter.getCount() == 0) {
                stopSelf(mLastStartId);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mTaskCounter = new TaskCounter(new TaskCounter.OnAllTasksEndListener() {
            @Override
            public void onAllTasksEnd() {
                mMainHandler.post(mStopWhenIdle);
            }
        });
        mCaptureHandler = onCreateJournalCaptureHandler(mTaskCounter);
        onCreated();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        // The intent itself counts as a task, so the service does not stop while handling it.
        mTaskCounter.beginTask();
        try {
            if (intent != null) {
                if (TextUtils.equals(onCreateJournalCaptureAction(), intent.getAction())) {
                    T data = (T) intent.getSerializableExtra(onCreateJournalCaptureDataExtraKey());
                    if (data != null) {
                        mCaptureHandler.captureEvent(data);
                    }
                } else {
                    onHandleOtherIntent(intent, startId);
                }
            }
        } finally {
            mTaskCounter.endTask();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mMainHandler.removeCallbacks(mStopWhenIdle);
        super.onDestroy();
    }

    protected abstract void onCreated();

    protected abstract BaseJournalCaptureHandler<T> onCreateJournalCaptureHandler(TaskCounter taskCounter);

    protected abstract String onCreateJournalCaptureAction();

    protected abstract String onCreateJournalCaptureDataExtraKey();

    protected abstract void onHandleOtherIntent(Intent intent, int startId);
}
