/*
 * Checks how SplashZoomOutLayout drags: a 60 by 60 view with margin 20 sits in a 300 by 400
 * parent, and touch feeds MotionEvents straight to onInterceptTouchEvent. Moves shift the view by
 * the distance from the down point, clamped inside the margins, and release snaps it to the nearer
 * side edge.
 */
package com.tornerel.ads.mediation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashZoomOutLayoutTest {
    private SplashZoomOutLayout view;

    private boolean touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // here.
        return view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragStaysInsideBoundsAndSnapsToNearerEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 400));
        view = new SplashZoomOutLayout(activity, 20);
        parent.addView(view, new FrameLayout.LayoutParams(60, 60));
        // Lets the pending layout run, so the parent has its size before the drag bounds are used.
        shadowOf(Looper.getMainLooper()).idle();

        // Bounds: x in [20, 220], y in [20, 320].
        touch(MotionEvent.ACTION_DOWN, 30, 30);
        // The target is far beyond the parent on both axes, so both coordinates clamp: x to 300 -
        // 60 - 20 = 220 and y to 20.
        touch(MotionEvent.ACTION_MOVE, 1000, -500);
        assertEquals(220f, view.getX(), 0f);
        assertEquals(20f, view.getY(), 0f);
        // Releasing after a drag returns true, which takes the gesture away from the children.
        assertTrue(touch(MotionEvent.ACTION_UP, 1000, -500));
        assertEquals(220f, view.getX(), 0f);

        // Released at x 115: 95 from the left edge, 105 from the right one.
        touch(MotionEvent.ACTION_DOWN, 250, 50);
        // A move of -105 from the down point takes x from 220 to 115.
        touch(MotionEvent.ACTION_MOVE, 145, 50);
        touch(MotionEvent.ACTION_UP, 145, 50);
        // The left edge is the nearer one, so x snaps to 20.
        assertEquals(20f, view.getX(), 0f);
    }
}
