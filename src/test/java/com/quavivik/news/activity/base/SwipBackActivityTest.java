/*
 * Checks the swipe-back screen with synthetic touch gestures. A drag helper sends a down event,
 * evenly spaced moves and an up event, then lets the screen settle. The test sends a short slow
 * drag and then a long fast one to the same activity.
 */
package com.quavivik.news.activity.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class SwipBackActivityTest {

    /** Drags across the screen from x0 to x1 in the given number of moves, each 16 ms apart. */
    private static void drag(SwipBackActivity activity, float x0, float x1, int moves) {
        // All events share one down time, as a single gesture must; t advances 16 ms per move,
        // about one frame.
        long down = SystemClock.uptimeMillis();
        long t = down;
        activity.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x0, 300, 0));
        for (int i = 1; i <= moves; i++) {
            t += 16;
            // Linear steps: for x0=20, x1=80 and moves=30, each move adds 2 px and the last move
            // lands exactly on x1.
            float x = x0 + (x1 - x0) * i / moves;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, x1, 300, 0));
        // One second of looper time lets the spring-back or open animation finish before the menu
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipingTheScreenAsideClosesItAndAShortSlowDragDoesNot() {
        SwipBackActivity activity = Robolectric.buildActivity(SwipBackActivity.class).setup().get();
        // Drains posted work so the sliding menu has its layout before the first drag.
        shadowOf(Looper.getMainLooper()).idle();

        // a short, slow drag springs back
        drag(activity, 20, 80, 30);
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertFalse(activity.isFinishing());

        // a drag past the middle opens the (empty) menu behind, which closes the screen
        drag(activity, 20, 300, 10);
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        assertTrue(activity.isFinishing());
    }
}
