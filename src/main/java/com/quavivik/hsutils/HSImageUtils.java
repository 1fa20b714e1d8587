/*
 * Sizes images against the screen width, builds pressed-state drawables by layering a cover color
 * over the normal image, and appends image-processing query strings to URLs that start with one of
 * three fixed prefixes. Screen-dependent and resource-based methods fetch the application context
 * from RunTimeManager, so it must be set up before they are called. The URL builders leave
 * unchanged any URL that already has a query or lacks a known prefix. The fade-in helpers set the
 * image first and then start an alpha animation on the view.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.quavivik.framework.app.RunTimeManager;

/**
 * 
 * Image utils
 */
public class HSImageUtils {
    /**
     * 根据屏幕大小缩放图片
     */
    public static int[] getImageSizeAsArea(int width, int height, int maxWidth) {
        // Only shrinks, keeping the aspect ratio: 1000×500 with maxWidth 720 gives 720×360.
        // Non-positive sizes, or widths within the limit, pass through unchanged.
        int dw = width;
        int dh = height;

        if (dw > 0 && dh > 0) {
            if (dw > maxWidth) {
                dw = maxWidth;
                dh = dw * height / width;
            }
        }
        int[] size = {
                dw, dh
        };
        return size;
    }

    /**
     * 根据屏幕大小缩放图片，原图以720为基准宽度
     */
    public static int[] getImageSizeScaledWeb(int width, int height, int maxWidth) {
        int screenWidth = ScreenUtils.getScreenSize(RunTimeManager.instance().getApplicationContext()).x;
        // Treats the input as sized for a 720-wide screen: on a 1080-wide screen, 360×200 becomes
        // 540×300, which is then capped by maxWidth.
        int dw = (int) (screenWidth * width / 720f);
        int dh = (int) (screenWidth * height / 720f);
        return getImageSizeAsArea(dw, dh, maxWidth);
    }

    /**
     * 
     * 
     * 获取点击状态的drawable
     * 
     * @param id
     * @return
     */
    public static Drawable getClickedDrawable(int id) {
        // Resolves the resource through the application context, then wraps it in the state list
        // below.
        return getClickedDrawable(RunTimeManager.instance().getApplicationContext().getResources()
                .getDrawable(id));
    }

    /**
     * 
     * 
     * 获取点击状态的drawable
     * 
     * @param drawable
     * @return
     */
    public static Drawable getClickedDrawable(Drawable drawable) {

        // StateListDrawable uses the first state set that matches, so the empty set is added last
        // as the fallback; focused-and-selected or pressed both show the overlay.
        StateListDrawable corpusStateListDrawable = new StateListDrawable();
        corpusStateListDrawable.addState(new int[] {
                android.R.attr.state_focused, android.R.attr.state_selected
        }, getPressDrawable(drawable));
        corpusStateListDrawable.addState(new int[] {
                android.R.attr.state_pressed
        }, getPressDrawable(drawable));
        corpusStateListDrawable.addState(new int[] {}, drawable);
        return corpusStateListDrawable;
    }

    public static Drawable getPressDrawable(int resId) {
        return getPressDrawable(RunTimeManager.instance().getApplicationContext().getResources()
                .getDrawable(resId));
    }

    public static Drawable getPressDrawable(Drawable normalDrawable) {
        // Layers draw in array order, so the cover color is painted over the normal drawable.
        LayerDrawable clickedDrawable = new LayerDrawable(new Drawable[] {
                normalDrawable,
                new ColorDrawable(RunTimeManager.instance().getApplicationContext()
                        .getResources().getColor(R.color.cover_color))
        });
        return clickedDrawable;
    }

    public static String getScaledUrl(String url, int width) {
        return getScaledUrl(url, width, true);
    }

    public static String getScaledUrl(String url, int width, boolean isWebp) {
        if (!TextUtils.isEmpty(url)) {
            int sceenWidth = HSImageUtils.getScreenWithGap(RunTimeManager.instance()
                    .getApplicationContext());
            // Rewritten only when the requested width exceeds the screen width minus the 32 dp
            // gap, and then to that gap width rather than the requested one.
            if (width > sceenWidth && isQiNiuImageUrl(url) && !url.contains("?")) {
                url = getSpecSizeImageUrl(url, sceenWidth, isWebp);
            }
        }
        return url;
    }

    public static String getScreenImageUrl(Context context, String url) {
        return getScreenImageUrl(context, url, true);
    }

    public static String getScreenImageUrl(Context context, String url, boolean isWebp) {
        return getSpecSizeImageUrl(url, ScreenUtils.getScreenSize(context).x, isWebp);
    }

    public static String getSmallImageUrl(String url) {
        return getSmallImageUrl(url, true);
    }

    public static String getSmallImageUrl(String url, boolean isWebp) {
        return getSpecSizeImageUrl(url, 200, isWebp);
    }

    public static String getMediumImageUrl(String url) {
        return getMediumImageUrl(url, true);
    }

    public static String getMediumImageUrl(String url, boolean isWebp) {
        return getSpecSizeImageUrl(url, 600, isWebp);
    }

    public static String getSpecSizeImageUrl(@NonNull String url, int width) {
        return getSpecSizeImageUrl(url, width, true);
    }

    public static String getSpecSizeImageUrl(@NonNull String url, int width, boolean isWebp) {
        // With a known prefix, "…/a.jpg" with width 200 and isWebp becomes
        // "…/a.jpg?imageView2/2/w/200/format/webp".
        if (!TextUtils.isEmpty(url) && isQiNiuImageUrl(url) && !url.contains("?")) {
            url = new StringBuilder().append(url).append("?imageView2/2/w/").append(width)
                    .append(isWebp ? "/format/webp" : "").toString();
        }
        return url;
    }

    public static String getBlurImageUrl(@NonNull String url, int width, int radius, int sigma,
            boolean isWebp) {
        // With width 300, radius 20, sigma 10 and no webp, the appended suffix is
        // "?imageMogr2/thumbnail/300x/blur/20x10".
        if (isQiNiuImageUrl(url) && !url.contains("?")) {
            url = new StringBuilder().append(url).append("?imageMogr2/thumbnail/").append(width)
                    .append("x").append("/blur/").append(radius).append("x").append(sigma)
                    .append(isWebp ? "/format/webp" : "").toString();
        }
        return url;
    }

    private static boolean isQiNiuImageUrl(String url) {
        // Case-sensitive prefix match, so URLs on other schemes or hosts are left unprocessed.
        return url.startsWith("http://img1.cdn-one.example")
                || url.startsWith("http://bucket.cdn-two.example")
                || url.startsWith("http://img.cdn-three.example");
    }

    public static int getScreenWithGap(Context context) {
        // dp2px converts the 32 dp gap to pixels for this device.
        return ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(context, 32);
    }

    /**
     * show image with fade in
     * 
     * @param view
     * @param drawable
     * @param duringMills
     */
    public static void showImageWithFadeIn(ImageView view, Drawable drawable, int duringMills) {
        // A null view or image does nothing.
        if (view != null && drawable != null) {
            view.setImageDrawable(drawable);
            animate(view, duringMills);
        }
    }

    /**
     * show image with fade in
     * 
     * @param view
     * @param bitmap
     * @param duringMills
     */
    public static void showImageWithFadeIn(ImageView view, Bitmap bitmap, int duringMills) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
            animate(view, duringMills);
        }
    }

    private static void animate(ImageView view, int duringMills) {
        if (view != null) {
            // Fades from fully transparent to opaque over duringMills, slowing toward the end.
            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
            fadeImage.setDuration(duringMills);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(fadeImage);
        }
    }
}
