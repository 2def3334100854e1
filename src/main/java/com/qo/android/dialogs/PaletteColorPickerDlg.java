package com.qo.android.dialogs;

import android.content.Context;

import unnamed.ColorPickerListener;

/**
 * The colour picker dialog offering the fixed palette besides the recently used colours.
 */
public class PaletteColorPickerDlg extends ColorPickerDlg
{
    public PaletteColorPickerDlg(final Context context, final OnColorPickedListener colorListener, final int[] recentColors) {
        super(context, colorListener, recentColors);
        final PaletteAdapter palette = new PaletteAdapter();
        addGrid(palette, new ColorPickerListener(this, palette));
    }

    /** Hands the colour picked to the listener and closes the dialog. */
    public static void selectColor(final PaletteColorPickerDlg dialog, final int color) {
        dialog.colorListener.onColorPicked(color);
        dialog.dismiss();
    }
}
