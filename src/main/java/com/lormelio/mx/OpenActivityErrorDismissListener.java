/*
 * Finishes OpenActivity once an open-error dialog closes.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

import com.lormelio.mx.exceptions.MxServerException;

class OpenActivityErrorDismissListener implements DialogInterface.OnDismissListener {
    private OpenActivity activity;
    private Exception error;

    OpenActivityErrorDismissListener(OpenActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only an MxServerException flagged as a credentials error sets result code 3. Other
        // errors keep whatever result was already set.
        if (error instanceof MxServerException && ((MxServerException)error).isEcomCredentialsError()) {
            activity.setResult(3);
        }
        activity.finish();
    }
}
