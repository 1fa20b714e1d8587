/*
 * Keeps a duplicate-free list of weakly held listeners and fans each event out by posting one task
 * per listener to a Handler. Subclasses decide in notifyAction what a listener does with an action
 * type and its parameters. Registration, removal, notification and clearing are synchronized on
 * the manager, but delivery happens later on the Handler's thread.
 */
package com.quavivik.hsutils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsListenerManager<T> {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * that thread needs a Looper, and every notifyAction call runs there.
     */
    Handler mHandler = new Handler();
    /**
     * Weak references let listeners be garbage collected without unregistering. Cleared entries
     * stay in the list until clearAllListener empties it.
     */
    protected List<WeakReference<T>> mWRListenerList = new ArrayList();

    public abstract void notifyAction(T listener, int actionType, Object... parameters);

    public synchronized void registerListener(T listener) {
        if (listener != null) {
            Iterator<WeakReference<T>> it = this.mWRListenerList.iterator();
            while (it.hasNext()) {
                WeakReference<T> itemWeakListener = it.next();
                // already registered
                if (itemWeakListener != null && listener == itemWeakListener.get()) {
                    return;
                }
            }
            WeakReference<T> weakReference = new WeakReference<>(listener);
            this.mWRListenerList.add(weakReference);
        }
    }

    public synchronized void unRegisterListener(T listener) {
        if (listener != null) {
            Iterator<WeakReference<T>> it = this.mWRListenerList.iterator();
            while (it.hasNext()) {
                WeakReference<T> itemWeakListener = it.next();
                if (itemWeakListener != null && listener == itemWeakListener.get()) {
                    // Removing directly from the list during iteration works here only because the
                    // method returns immediately afterwards.
                    this.mWRListenerList.remove(itemWeakListener);
                    return;
                }
            }
        }
    }

    public synchronized void notifyAllListener(final int actionType, final Object... parameters) {
        Iterator<WeakReference<T>> it = this.mWRListenerList.iterator();
        while (it.hasNext()) {
            final WeakReference<T> itemWeakListener = it.next();
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reference is checked again when the task runs, because the listener may
                    // have been collected between posting and running.
                    if (itemWeakListener != null && itemWeakListener.get() != null) {
                        AbsListenerManager.this.notifyAction(itemWeakListener.get(), actionType, parameters);
                    }
                }
            });
        }
    }

    public synchronized void clearAllListener() {
        if (this.mWRListenerList != null) {
            this.mWRListenerList.clear();
        }
    }
}
