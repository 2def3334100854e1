/*
 * Builds a dialog whose content is a vertical LinearLayout of colour grids. The constructor adds
 * one grid over the recent colours, and subclasses call addGrid to stack more grids below it. Each
 * grid hands the tapped position to its own ColorPickListener, and colorListener stays public so
 * the code that resolves the colour can report it.
 */
package com.qo.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import unnamed.ColorPickListener;
import unnamed.ColorPickerHolder;

/**
 * A colour picker dialog offering the recently used colours; tells colorListener the colour
 * picked.
 */
public class ColorPickerDlg extends Dialog
{
    /** Told the colour picked. */
    public interface OnColorPickedListener
    {
        void onColorPicked(int color);
    }

    public OnColorPickedListener colorListener;
    protected final LinearLayout content;

    public ColorPickerDlg(final Context context, final OnColorPickedListener colorListener, final int[] recentColors) {
        super(context);
        this.colorListener = colorListener;
        // content must exist before addGrid runs, since addGrid adds to it; a subclass's grids
        // therefore go in after this constructor.
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final RecentColorsAdapter recent = new RecentColorsAdapter(recentColors);
        addGrid(recent, new ColorPickerHolder(this, recent));
        setContentView(content);
    }

    protected final GridView addGrid(final BaseAdapter adapter, final ColorPickListener listener) {
        final GridView grid = new GridView(getContext());
        // Four columns, so positions run row by row: position 5 is the second row, second column.
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                listener.onColorSelected(position);
            }
        });
        content.addView(grid);
        return grid;
    }
}
