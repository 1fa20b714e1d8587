/*
 * Stand-in for SimpleCropView's crop callback (com.isseiaoki.simplecropview is not served as a jar).
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
