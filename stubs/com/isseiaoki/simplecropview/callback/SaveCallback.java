package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

/** Stand-in for SimpleCropView (not served): told where the cropped picture was saved. */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
