package com.qo.android.dialogs;

import android.content.Context;

import unnamed.ColorPickerListener;

/**
 * The colour picker dialog offering the fixed palette besides the recently used colours.
 */
public class ColorPickerDlg2 extends ColorPickerDlg
{
    public ColorPickerDlg2(final Context context, final OnColorPickedListener colorListener, final int[] recentColors) {
        super(context, colorListener, recentColors);
        final PaletteAdapter palette = new PaletteAdapter();
        addGrid(palette, new ColorPickerListener(this, palette));
    }

    /** Hands the colour picked to the listener and closes the dialog. */
    public static void selectColor(final ColorPickerDlg2 dialog, final int color) {
        dialog.colorListener.onColorPicked(color);
        dialog.dismiss();
    }
}
