/*
 * Ends PasteActivity once the engine's copy or move completes. Success clears the clipboard and
 * returns RESULT_OK, cancellation returns RESULT_CANCELED, and any other error leaves the activity
 * open behind an error dialog.
 */
package com.lormelio.mx;

import android.app.Activity;

import com.qo.logger.Log;
import com.lormelio.mx.engine.MxResponseListener;

import java.util.concurrent.CancellationException;

class PasteResponseListener implements MxResponseListener {
    private PasteActivity activity;
    private Clipboard clipboard;
    private ProgressBarDialog dialog;

    PasteResponseListener(PasteActivity activity, Clipboard clipboard, ProgressBarDialog dialog) {
        this.activity = activity;
        this.clipboard = clipboard;
        this.dialog = dialog;
    }

    @Override
    public void handleError(Exception e) {
        dialog.dismiss();
        if (e instanceof CancellationException) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            Log.e(PasteActivity.TAG, "Error pasting", e);
            PasteActivity.showPasteErrorDialog(activity, e);
        }
    }

    @Override
    public void handleResponse(Object response) {
        // The engine reports success with no payload, so only null can pass this cast.
        handleResponse((Void) response);
    }

    public void handleResponse(Void response) {
        // The clipboard is emptied only here, so a failed or cancelled paste keeps it for another
        // try.
        clipboard.clear();
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
