package com.tornerel.ads.mediation.networkconfig;

import com.qq.e.ads.nativ.express2.VideoOption2;

/**
 * The app's video options for GDT express interstitials, added to an AdConfig.
 */
public class GDTExpress2_0InterstitialConfig {
    private VideoOption2 videoOption2;

    public GDTExpress2_0InterstitialConfig setVideoOption2(VideoOption2 videoOption2) {
        this.videoOption2 = videoOption2;
        return this;
    }

    public VideoOption2 getVideoOption2() {
        return videoOption2;
    }
}
