// Stand-in for the maker's common library (not available): com.quavivik.common.concurrent.Task,
// work done off the main thread whose result is then handed on the main thread.
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<Params, Result> implements Runnable {

    private final Object mParams;

    /**
     * The value given is what onDoInBackground receives.
     */
    public Task(Object params) {
        mParams = params;
    }

    protected abstract Result onDoInBackground(Params params);

    protected abstract void onPostExecuteForeground(Result result);

    /**
     * Runs onDoInBackground on the calling thread, then posts onPostExecuteForeground to the main
     * thread.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        final Result result = onDoInBackground((Params) mParams);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostExecuteForeground(result);
            }
        });
    }
}
