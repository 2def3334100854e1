/*
 * Declining the overwrite prompt closes it and finishes without setting a result, so the caller
 * sees Activity's default RESULT_CANCELED.
 */
package com.lormelio.mx;

import android.content.DialogInterface;

class PasteActivityCancelClickListener implements DialogInterface.OnClickListener {
    private PasteActivity activity;

    PasteActivityCancelClickListener(PasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
