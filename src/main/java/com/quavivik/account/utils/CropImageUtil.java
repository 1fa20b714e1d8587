package com.quavivik.account.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * The intents that fetch a picture to crop: one from the gallery, one from the camera into a new
 * file.
 */
public class CropImageUtil {

    public static Intent getChooseFromGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * A new empty file for the camera's picture, or null when none can be made.
     */
    public static Uri createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            File file = File.createTempFile("avatar_" + System.currentTimeMillis(), ".jpg", dir);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static Intent getTakePhotoIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
