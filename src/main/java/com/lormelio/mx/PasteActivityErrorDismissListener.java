/*
 * Ends the paste once its error dialog closes: the activity answers RESULT_CANCELED and finishes,
 * however the dialog was dismissed.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

class PasteActivityErrorDismissListener implements DialogInterface.OnDismissListener {
    private PasteActivity activity;
    private Exception error;

    PasteActivityErrorDismissListener(PasteActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
