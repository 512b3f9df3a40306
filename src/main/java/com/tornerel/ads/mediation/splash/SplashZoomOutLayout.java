/*
 * A rounded, clipped FrameLayout that the user can drag inside its parent and that snaps to the
 * nearer side edge on release. Once attached, a posted task reads the parent's laid-out size and
 * stores the furthest positions the view may reach. Touch interception moves the view on each move
 * event. On release, the summed drag distance decides whether the gesture is taken as a drag or
 * passed on to the children as a tap.
 */
package com.tornerel.ads.mediation.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SplashZoomOutLayout extends FrameLayout {
    /**
     * The gap between the view's position and the finger at ACTION_DOWN; adding it to later finger
     * positions stops the view jumping under the finger.
     */
    private float touchOffsetY;
    private float touchOffsetX;
    private int margin;
    /**
     * maxX and maxY are the largest left and top positions allowed, and stay 0 until the posted
     * task runs.
     */
    private int maxX;
    private int maxY;

    /**
     * Sums the absolute step sizes, so moving 5 px right and then 5 px back still counts as 10.
     */
    private float totalMoveX;
    private float totalMoveY;

    private final int touchSlop;

    public SplashZoomOutLayout(Context context, int edgeMargin) {
        super(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10f);
        setBackgroundDrawable(drawable);
        // setClipToOutline exists only from API 21, so below that the rounded corners are not
        // clipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }
        margin = edgeMargin;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the bounds use measured sizes. For example, with a parent 1080 wide, a view
        // 300 wide and a margin of 20, maxX = 760.
        post(new Runnable() {
            @Override
            public void run() {
                View parentView = (View)getParent();
                if (parentView == null) {
                    return;
                }
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                maxY = parentHeight - getHeight() - margin;
                maxX = parentWidth - getWidth() - margin;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay consistent while the view itself moves under the
                // finger.
                touchOffsetX = getX() - event.getRawX();
                touchOffsetY = getY() - event.getRawY();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() + touchOffsetX;
                float y = event.getRawY() + touchOffsetY;
                // Distance is measured before clamping, so pushing against an edge still counts as
                // drag.
                totalMoveX += Math.abs(x - getX());
                totalMoveY += Math.abs(y - getY());

                if (x < margin) {
                    x = margin;
                } else if (x > maxX) {
                    x = maxX;
                }

                if (y < margin) {
                    y = margin;
                } else if (y > maxY) {
                    y = maxY;
                }

                // A zero duration moves the view at once.
                animate()
                        .x(x)
                        .y(y)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the nearer horizontal edge: twice x past margin + maxX is past the middle
                x = (event.getRawX() + touchOffsetX) * 2;

                float startX;
                if (x > maxX + margin) {
                    startX = maxX;
                } else {
                    startX = margin;
                }

                animate()
                        .x(startX)
                        .setDuration(0)
                        .start();
                // A drag past the slop is intercepted so the children do not see it as a click,
                // while a shorter gesture falls through to the normal handling.
                if (totalMoveX > touchSlop || totalMoveY > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
