/*
 * Builds an activity whose layout holds a button as the anchor, attaches a vertical toolbox with
 * three items of which the last is disabled, and checks the popup's layout, the disabled styling,
 * the click callback and dismissal, and that showing it again does not duplicate items. The test
 * reads the toolbox's package-visible window, mTrack and root directly.
 */
package com.qo.android.quickcommon.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QOVerticalToolboxTest
{
    @Test
    public void showsItemsAndReportsAClickOnAnEnabledOne() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Button anchor = new Button(activity);
        final LinearLayout screen = new LinearLayout(activity);
        screen.addView(anchor);
        activity.setContentView(screen);
        // Idling lays the screen out before the toolbox anchors its popup to the button.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> clicked = new ArrayList<Integer>();
        final QOVerticalToolbox toolbox = new QOVerticalToolbox(anchor, new QOToolboxClickListener() {
            public void onToolboxItemClicked(final int itemId) {
                clicked.add(itemId);
            }
        });
        // The third argument is the item id reported on click and the fourth says whether the item
        // is enabled.
        toolbox.addToolboxItem(new ColorDrawable(0xFFFF0000), "Cut", 11, true);
        toolbox.addToolboxItem(new ColorDrawable(0xFF00FF00), "Copy", 12, true);
        toolbox.addToolboxItem(new ColorDrawable(0xFF0000FF), "Paste", 13, false);
        toolbox.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(toolbox.window.isShowing());
        // three items with delimiters between them, laid out on the rounded background
        assertEquals(5, toolbox.mTrack.getChildCount());
        assertTrue(toolbox.root.getBackground() instanceof RoundRectDrawable);
        assertEquals("Copy", ((TextView) toolbox.findItemViewById(12).findViewById(R.id.text)).getText().toString());
        final TextView paste = (TextView) toolbox.findItemViewById(13).findViewById(R.id.text);
        assertFalse(toolbox.findItemViewById(13).isEnabled());
        // The disabled item's text takes the disabled color resource.
        assertEquals(activity.getResources().getColor(R.color.QO_vtoolbox_text_disabled), paste.getCurrentTextColor());
        assertTrue(toolbox.findItemViewById(11).isEnabled());

        // Clicking the enabled item with id 12 reports that id exactly once, then closes the popup
        // and leaves the toolbox inactive.
        toolbox.findItemViewById(12).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(12), clicked);
        assertFalse(toolbox.window.isShowing());
        assertFalse(toolbox.isActive());

        // shown again, each item is there once
        toolbox.show();
        // Still five children, so a second show does not add the items again.
        assertEquals(5, toolbox.mTrack.getChildCount());
    }
}
