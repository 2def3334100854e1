/*
 * Confirming the overwrite prompt starts the paste into the same folder. AlertDialog dismisses
 * itself after the button click.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

class PasteActivityOverwriteClickListener implements DialogInterface.OnClickListener {
    private PasteActivity activity;

    PasteActivityOverwriteClickListener(PasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPaste();
    }
}
