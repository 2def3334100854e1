/*
 * Click handler for a SaveDialog button that only dismisses the dialog it was built with; it makes
 * no save call and ignores the clicked view.
 */
package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveDialog;

/**
 * SaveDialog's Cancel: closes it without saving.
 */
public final class AttachmentSaveCancelListener implements View.OnClickListener {
    private final SaveDialog dialog;

    public AttachmentSaveCancelListener(SaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
