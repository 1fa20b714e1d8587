// Stand-in for the maker's basejournal library: the capture entry that hands a record, with its
// context, to the subclass that sends it on.
package com.quavivik.basejournal.capture;

import android.content.Context;

import com.quavivik.basejournal.models.BaseJournalData;

public abstract class BaseJournalCapture<T extends BaseJournalData, E> {

    @SafeVarargs
    protected final void captureData(Context context, T data, E... extData) {
        onCaptureEvent(context, data, extData);
    }

    protected abstract void onCaptureEvent(Context context, T data, E... extData);
}
