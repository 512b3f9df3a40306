package com.tornerel.ads.core.custom;

import android.content.Context;
import android.view.View;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of a banner adapter: once loaded, the host places getAdView in its layout.
 */
public abstract class CustomBanner extends CustomAd {
    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public abstract View getAdView();
}
