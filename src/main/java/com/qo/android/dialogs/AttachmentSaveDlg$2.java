package com.qo.android.dialogs;

import android.view.View;

import unnamed.SaveDialog;

/**
 * SaveDialog's Cancel: closes it without saving.
 */
public final class AttachmentSaveDlg$2 implements View.OnClickListener {
    private final SaveDialog dialog;

    public AttachmentSaveDlg$2(SaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
