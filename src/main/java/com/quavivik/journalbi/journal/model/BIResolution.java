/*
 * Screen-resolution value with a width and height that parses from, and prints to, the
 * "WIDTHxHEIGHT" form.
 */
package com.quavivik.journalbi.journal.model;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

/**
 * 分辨率数据模型
 *
 */
public class BIResolution {

    private int mWidth;

    private int mHeight;

    public BIResolution(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * "1080x1920" splits on lowercase x into two parts, giving width 1080 and height 1920. Any
     * other shape, such as empty, "1080X1920" or "1x2x3", leaves both at 0.
     */
    public BIResolution(String sizeStr) {
        if (!TextUtils.isEmpty(sizeStr)) {
            String[] ss = sizeStr.split("x");
            if (ss.length == 2) {
                mWidth = NumberUtils.toInt(ss[0]);
                mHeight = NumberUtils.toInt(ss[1]);
            }
        }
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public String toString() {
        // Produces the same form the string constructor parses, so the value round-trips.
        return mWidth + "x" + mHeight;
    }
}
