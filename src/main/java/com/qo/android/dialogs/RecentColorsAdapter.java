/*
 * Adapter over a caller-supplied colour array, kept by reference, whose views are plain coloured
 * squares. swatch is package-visible, so PaletteAdapter draws its cells the same way.
 */
package com.qo.android.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The recently used colours of a colour picker, one swatch each.
 */
public class RecentColorsAdapter extends BaseAdapter
{
    private final int[] colors;

    public RecentColorsAdapter(final int[] colors) {
        this.colors = colors;
    }

    public int getColor(final int position) {
        return colors[position];
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(final int position) {
        return Integer.valueOf(colors[position]);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return swatch(convertView, parent, getColor(position));
    }

    static View swatch(View view, final ViewGroup parent, final int color) {
        // A recycled view already has its size, so only a new view gets layout params; either way
        // its background is reset to this position's colour.
        if (view == null) {
            view = new View(parent.getContext());
            // Converts 32 dp to pixels: at density 2.0 the square is 64 pixels a side.
            final int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        view.setBackgroundColor(color);
        return view;
    }
}
