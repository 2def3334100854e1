/*
 * Drives a ReplacePanel through opening, a short drag and closing, recording each listener
 * callback in told and checking the content's visibility and the panel's collapsed flag after each
 * step. slide idles the main looper and checks how long the animation took on the uptime clock;
 * touch dispatches synthetic touch events at x 10.
 */
package com.qo.android.quickcommon.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PanelListener;

@RunWith(RobolectricTestRunner.class)
public class ReplacePanelTest
{
    /**
     * Listener callbacks in the order they arrive, so the assertions also check their order.
     */
    private final List<String> told = new ArrayList<String>();

    /** Lets the slide started by the panel run to its end; it takes about the time expected. */
    private static void slide(final long expectedMillis) {
        // Passes only if uptime advanced by at least the expected time and by less than 100 ms
        // more, e.g. slide(300) accepts 300 to 399 ms.
        final long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        final long took = SystemClock.uptimeMillis() - start;
        assertTrue(took >= expectedMillis && took < expectedMillis + 100);
    }

    private static void touch(final ReplacePanel panel, final int action, final float y) {
        final long now = SystemClock.uptimeMillis();
        // The same timestamp serves as down time and event time, with no modifier keys pressed.
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void opensClosesAndSlidesBackAfterAShortDrag() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ReplacePanel panel = new ReplacePanel(activity, null);
        final TextView content = new TextView(activity);
        content.setText("Replace");
        panel.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        panel.setPanelListener(new PanelListener() {
            public void onPanelClosed(final ReplacePanel p) {
                told.add("closed");
            }

            public void onPanelOpened(final ReplacePanel p) {
                told.add("opened");
            }
        });
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();
        // The panel starts collapsed, so its content is hidden until it is opened.
        assertEquals(View.GONE, content.getVisibility());

        panel.open();
        slide(300);
        assertEquals(List.of("opened"), told);
        assertEquals(View.VISIBLE, content.getVisibility());

        // dragged up 40 px of 200 and released: it slides back open
        touch(panel, MotionEvent.ACTION_DOWN, 150);
        touch(panel, MotionEvent.ACTION_MOVE, 110);
        touch(panel, MotionEvent.ACTION_UP, 110);
        // The slide back after a short drag takes about 60 ms and reports opened a second time, so
        // the listener is told after each settle into the open state.
        slide(60);
        assertEquals(List.of("opened", "opened"), told);
        assertFalse(panel.collapsed);

        panel.close();
        // Closing takes about 300 ms like opening, reports closed once, and hides the content
        // again.
        slide(300);
        assertEquals(List.of("opened", "opened", "closed"), told);
        assertTrue(panel.collapsed);
        assertEquals(View.GONE, content.getVisibility());
    }
}
