/*
 * Stand-in for com.quavivik.restvolley.image.ImageLoaderCompat (the maker's RestVolley library,
 * not served): Volley's ImageLoader, whose ImageListener and ImageContainer it names.
 */
package com.quavivik.restvolley.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderCompat extends ImageLoader {

    public ImageLoaderCompat(RequestQueue requestQueue, ImageCache imageCache) {
        super(requestQueue, imageCache);
    }
}
