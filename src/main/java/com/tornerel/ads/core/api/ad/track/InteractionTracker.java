package com.tornerel.ads.core.api.ad.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks when an ad view the network rendered itself is seen.
 */
public class InteractionTracker {

    /**
     * Calls onImpression once, after the first layout pass in which the view is shown with some
     * part of it on screen. A view that is never attached gives no impression.
     */
    public void trackImpression(final View view, final SimpleImpressionListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    listener.onImpression();
                }
            }
        });
    }
}
