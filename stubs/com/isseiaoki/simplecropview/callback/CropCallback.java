package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Stand-in for SimpleCropView (not served): told the cropped picture. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
