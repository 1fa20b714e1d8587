/*
 * Stand-in for the web-browser SDK's action-bar options (com.quavivik.browser is not served): the colours and
 * height the browser screen and the account screens give their action bar.
 */
package com.quavivik.browser;

public class ActionBarOptions {
    private int mHeight;
    private int mIconColor;
    private int mBackgroundColor;
    private int mTitleColor;

    public int getHeight() {
        return mHeight;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public static class ActionBarOptionsBuilder {
        private final ActionBarOptions mOptions = new ActionBarOptions();

        public ActionBarOptionsBuilder setHeight(int heightDP) {
            mOptions.mHeight = heightDP;
            return this;
        }

        public ActionBarOptionsBuilder setIconColor(int color) {
            mOptions.mIconColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setBackgroundColor(int color) {
            mOptions.mBackgroundColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setTitleColor(int color) {
            mOptions.mTitleColor = color;
            return this;
        }

        public ActionBarOptions build() {
            return mOptions;
        }
    }
}
