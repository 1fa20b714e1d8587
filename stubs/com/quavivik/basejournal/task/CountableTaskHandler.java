// Stand-in for the maker's basejournal library: a main-thread message handler whose queued
// messages count as tasks of a TaskCounter until they are handled.
package com.quavivik.basejournal.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CountableTaskHandler {

    private final TaskCounter mTaskCounter;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                onHandleMessage(msg);
            } finally {
                mTaskCounter.endTask();
            }
        }
    };

    public CountableTaskHandler(TaskCounter taskCounter) {
        mTaskCounter = taskCounter;
    }

    protected void onHandleMessage(Message msg) {
    }

    public void sendEmptyMessage(int what) {
        sendEmptyMessageDelayed(what, 0);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        mTaskCounter.beginTask();
        if (!mHandler.sendEmptyMessageDelayed(what, delayMillis)) {
            mTaskCounter.endTask();
        }
    }

    public boolean hasMessage(int what) {
        return mHandler.hasMessages(what);
    }
}
