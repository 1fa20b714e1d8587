/*
 * Stand-in for the JS bridge library's event hub (com.quavivik.js is not served): hands the events pages emit
 * to the observers the app registers.
 */
package com.quavivik.js;

import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

public class JSEventEmitManager {
    private static final JSEventEmitManager INSTANCE = new JSEventEmitManager();

    private final List<JSEventEmitObserver> mObservers = new ArrayList<>();

    public static JSEventEmitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJSEmitEventObserver(JSEventEmitObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unRegisterJSEmitEventObserver(JSEventEmitObserver observer) {
        mObservers.remove(observer);
    }

    public void emit(EventEmitResult result, String params, JSCallback callback) {
        List<JSEventEmitObserver> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        for (JSEventEmitObserver observer : observers) {
            observer.onJSEmitEvent(result, params, callback);
        }
    }

    public interface JSEventEmitObserver {
        void onJSEmitEvent(EventEmitResult result, String params, JSCallback callback);
    }
}
