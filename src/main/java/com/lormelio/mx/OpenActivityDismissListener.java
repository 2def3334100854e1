/*
 * Ends OpenActivity with RESULT_CANCELED whenever the low-memory alert is dismissed, whether by
 * its OK button or otherwise.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.DialogInterface;

class OpenActivityDismissListener implements DialogInterface.OnDismissListener {
    private OpenActivity activity;

    OpenActivityDismissListener(OpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
