/*
 * Stand-in for the maker's web-browser library (not served): the action-bar settings of its browser screen,
 * as EngNewsApp builds them.
 */
package com.quavivik.browser;

public class ActionBarOptions {
    private int height;
    private int iconColor;
    private int backgroundColor;
    private int titleColor;

    public static class ActionBarOptionsBuilder {
        private final ActionBarOptions options = new ActionBarOptions();

        public ActionBarOptionsBuilder setHeight(int heightDp) {
            options.height = heightDp;
            return this;
        }

        public ActionBarOptionsBuilder setIconColor(int color) {
            options.iconColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setBackgroundColor(int color) {
            options.backgroundColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setTitleColor(int color) {
            options.titleColor = color;
            return this;
        }

        public ActionBarOptions build() {
            return options;
        }
    }
}
