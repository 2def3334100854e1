package com.lormelio.mx.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The file list's carousel view: a horizontal gallery of the folder's items.
 */
@SuppressWarnings("deprecation")
public class CoverFlowView extends Gallery {

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
