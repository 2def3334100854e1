/*
 * Adapter over a fixed table of 16 colours that shows each colour as a swatch built by
 * RecentColorsAdapter.swatch. The static colorAt lets a listener map a grid position to its colour
 * without an adapter instance.
 */
package com.qo.android.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The fixed palette of a colour picker, one swatch each.
 */
public class PaletteAdapter extends BaseAdapter
{
    private static final int[] PALETTE = {
        0xFF000000, 0xFF808080, 0xFFC0C0C0, 0xFFFFFFFF,
        0xFF800000, 0xFFFF0000, 0xFFFFA500, 0xFFFFFF00,
        0xFF008000, 0xFF00FF00, 0xFF008080, 0xFF00FFFF,
        0xFF000080, 0xFF0000FF, 0xFF800080, 0xFFFF00FF,
    };

    public static int colorAt(final int position) {
        // There is no bounds check: a position outside 0 to 15 throws
        // ArrayIndexOutOfBoundsException.
        return PALETTE[position];
    }

    public int getCount() {
        return PALETTE.length;
    }

    public Object getItem(final int position) {
        return Integer.valueOf(PALETTE[position]);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return RecentColorsAdapter.swatch(convertView, parent, colorAt(position));
    }
}
