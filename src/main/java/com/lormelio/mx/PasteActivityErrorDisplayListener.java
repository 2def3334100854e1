package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Answers the failed file's dialog: Skip goes on with the other files, anything else aborts the
 * paste (which then ends in the paste error dialog).
 */
class PasteActivityErrorDisplayListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    private PasteActivity activity;
    private RecoverableError error;

    PasteActivityErrorDisplayListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            error.skip();
        } else {
            error.abort();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        error.abort();
    }
}
