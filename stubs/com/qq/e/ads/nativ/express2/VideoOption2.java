package com.qq.e.ads.nativ.express2;

/**
 * Stand-in for the GDT ad SDK's video options (an ad service, not to be had here): whether a video
 * starts muted.
 */
public class VideoOption2 {
    private final boolean autoPlayMuted;

    private VideoOption2(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}
