/*
 * Stand-in for the DSP ad SDK's small-bulb options (ads are not rebuilt).
 */
package com.quavivik.dsp.views.bulb;

public class DSPSmallBulbOptions {
    public boolean supportShare = true;
    DSPSmallBulbView.SmallBulbViewListener listener;

    public static class Builder {
        private final DSPSmallBulbOptions options = new DSPSmallBulbOptions();

        public Builder setEnableRedPoint(boolean enable) {
            return this;
        }

        public Builder setHasAnimWhenBulbAppear(boolean anim) {
            return this;
        }

        public Builder setSmallBulbViewListener(DSPSmallBulbView.SmallBulbViewListener listener) {
            options.listener = listener;
            return this;
        }

        public DSPSmallBulbOptions build() {
            return options;
        }
    }
}
