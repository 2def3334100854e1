/*
 * Scrolling view that joins a list of items into one TextView, putting each item's string form on
 * its own line. It records where each item starts in that text so goTo can scroll to it, and zoom
 * scales the text size.
 */
package com.qo.android.quickcommon;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import unnamed.ZoomableView;

/**
 * The editors' plain view (stand-in for the document renderers): the document's items, one after
 * another, as text that a pinch zooms.
 */
public class PlainDocumentView extends ScrollView implements ZoomableView {
    private static final float TEXT_SIZE = 16f;
    private final TextView text;
    private int[] starts = new int[0];
    private float zoom = 1f;

    public PlainDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        addView(text);
    }

    public void setItems(List items) {
        StringBuilder all = new StringBuilder();
        starts = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // starts holds character offsets: items "ab" and "c" give the text "ab\nc\n" and
            // starts {0, 3}.
            starts[i] = all.length();
            all.append(items.get(i)).append('\n');
        }
        text.setText(all);
    }

    public CharSequence getText() {
        return text.getText();
    }

    /**
     * Scrolls to the start of the item index (0 is the first).
     */
    public void goTo(int index) {
        Layout layout = text.getLayout();
        // The layout is null until the text has been laid out, and out-of-range indexes are
        // ignored, so early or bad calls do nothing.
        if (layout != null && index >= 0 && index < starts.length) {
            scrollTo(0, layout.getLineTop(layout.getLineForOffset(starts[index])));
        }
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        // The size scales from the base size, not the current one: zoom 1.5 gives 24 sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE * zoom);
    }
}
