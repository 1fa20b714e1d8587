/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview is not served as a jar): shows the
 * picture with a square frame over its middle (the largest square the picture holds), and crops that square,
 * saving it as JPEG to the given file URI off the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Dims everything outside the largest centred square of the picture, outlines that square in
 * white, and crops exactly that square. In this stub the frame is fixed and the view handles no
 * touches, unlike SimpleCropView, where the user drags and resizes the frame and the crop mode can
 * be set.
 */
public class CropImageView extends ImageView {
    private static final int QUALITY = 90;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(3f);
        mMaskPaint.setColor(0x99000000);
    }

    /** The picture shown, or null. */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The frame in the picture's pixels: the largest centred square. */
    private static RectF frameOf(Bitmap bitmap) {
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float left = (bitmap.getWidth() - side) / 2f;
        float top = (bitmap.getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return;
        }
        RectF frame = frameOf(bitmap);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), frame.top, mMaskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mMaskPaint);
        canvas.drawRect(frame, mFramePaint);
    }

    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = getImageBitmap();
        if (source == null) {
            if (cropCallback != null) {
                cropCallback.onError();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RectF frame = frameOf(source);
                final Bitmap cropped = Bitmap.createBitmap(source, Math.round(frame.left), Math.round(frame.top),
                        Math.round(frame.width()), Math.round(frame.height()));
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cropCallback != null) {
                            cropCallback.onSuccess(cropped);
                        }
                    }
                });
                final boolean saved = save(cropped, saveUri);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (saveCallback == null) {
                            return;
                        }
                        if (saved) {
                            saveCallback.onSuccess(saveUri);
                        } else {
                            saveCallback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean save(Bitmap bitmap, Uri uri) {
        try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : getContext().getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
