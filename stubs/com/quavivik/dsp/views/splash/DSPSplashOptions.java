/*
 * Stand-in for the DSP ad SDK's splash options (ads are not rebuilt): the settings WelcomeActivity gives
 * its splash view.
 */
package com.quavivik.dsp.views.splash;

public class DSPSplashOptions {
    public boolean supportShare = true;
    DSPSplashView.SplashViewListener listener;
    long timerCount;
    long timerIntervalCount;

    public static class Builder {
        private final DSPSplashOptions options = new DSPSplashOptions();

        public Builder setSplashViewListener(DSPSplashView.SplashViewListener listener) {
            options.listener = listener;
            return this;
        }

        public Builder setSkipButtonShow(boolean show) {
            return this;
        }

        public Builder setCoverShow(boolean show) {
            return this;
        }

        public Builder setLogoResID(int resId) {
            return this;
        }

        public Builder setTimerCount(long millis) {
            options.timerCount = millis;
            return this;
        }

        public Builder setTimerIntervalCount(long millis) {
            options.timerIntervalCount = millis;
            return this;
        }

        public Builder setDefaultBtnSkipTextColor(int color) {
            return this;
        }

        public Builder setDefaultBtnSkipBgColor(int color) {
            return this;
        }

        public Builder setDealWithClickEvent(boolean dealWithClick) {
            return this;
        }

        public DSPSplashOptions build() {
            return options;
        }
    }
}
