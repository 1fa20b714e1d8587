/*
 * Stand-in for the DSP ad SDK's image-ad options (ads are not rebuilt).
 */
package com.quavivik.dsp.views.image;

public class DSPImageTypeOptions {
    public boolean supportShare = true;

    public interface ImageTypeCallback {
        void onShow(String url);
    }

    public interface ImageTypeClickListener {
        void onClick(String url);
    }

    public static class Builder {
        private final DSPImageTypeOptions options = new DSPImageTypeOptions();

        public Builder setUseNetworkImage(boolean useNetworkImage) {
            return this;
        }

        public Builder setImageTypeCallback(ImageTypeCallback callback) {
            return this;
        }

        public Builder setClickListener(ImageTypeClickListener listener) {
            return this;
        }

        public DSPImageTypeOptions build() {
            return options;
        }
    }
}
