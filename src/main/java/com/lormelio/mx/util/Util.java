package com.lormelio.mx.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Small UI helpers of the file manager.
 */
public final class Util
{
    private static final DialogInterface.OnKeyListener SEARCH_CONSUMER = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        }
    };

    private Util() {
    }

    /**
     * @return a dialog key listener that swallows the search key, so it can't start a search over
     *         the dialog
     */
    public static DialogInterface.OnKeyListener getSearchConsumeKeyListener() {
        return SEARCH_CONSUMER;
    }
}
