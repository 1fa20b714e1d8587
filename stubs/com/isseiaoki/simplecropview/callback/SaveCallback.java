/*
 * Stand-in for SimpleCropView's save callback (com.isseiaoki.simplecropview is not served as a jar).
 */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
