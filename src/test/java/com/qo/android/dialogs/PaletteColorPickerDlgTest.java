/*
 * Opens a PaletteColorPickerDlg with two recent colours, taps one swatch and checks that the
 * listener gets the colour the swatch shows. pick builds a fresh activity and dialog on each call
 * but appends to the shared picked list, so the test sees both picks in order.
 */
package com.qo.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaletteColorPickerDlgTest
{
    private final List<Integer> picked = new ArrayList<Integer>();

    /** Taps the swatch at position in grid index of the shown dialog; returns the colour shown. */
    private int pick(final int gridIndex, final int position) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PaletteColorPickerDlg dialog = new PaletteColorPickerDlg(activity, new ColorPickerDlg.OnColorPickedListener() {
            public void onColorPicked(final int color) {
                picked.add(color);
            }
        }, new int[] { 0xFF123456, 0xFF654321 });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's content holds the grids: index 0 is the recent row and index 1 the palette.
        final GridView grid = (GridView) dialog.content.getChildAt(gridIndex);
        final View swatch = grid.getChildAt(position);
        grid.performItemClick(swatch, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // A pick closes the dialog.
        assertFalse(dialog.isShowing());
        // The swatch's ColorDrawable background is the colour shown, which the test compares with
        // what the listener received.
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    @Test
    public void pickingAPaletteOrRecentColourReachesTheColourListener() {
        final int palette = pick(1, 5);
        final int recent = pick(0, 1);
        assertEquals(0xFF654321, recent);
        assertEquals(2, picked.size());
        assertEquals(palette, (int) picked.get(0));
        assertEquals(recent, (int) picked.get(1));
    }
}
