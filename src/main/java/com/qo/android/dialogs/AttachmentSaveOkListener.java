/*
 * Click handler for a SaveDialog OK button that reads the name field and hands it, with the stored
 * context and Uri, to the dialog's saveWithName.
 */
package com.qo.android.dialogs;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import unnamed.FeatureFlags;
import unnamed.SaveDialog;

/**
 * SaveDialog's OK: saves the attachment under the name entered (the extension is added back where
 * the field shows only the base name).
 */
public final class AttachmentSaveOkListener implements View.OnClickListener {
    private final SaveDialog dialog;
    private final EditText nameEditor;
    private final String extension;
    private final String fileBasename;
    private final Context context;
    private final Uri data;

    public AttachmentSaveOkListener(SaveDialog dialog, EditText nameEditor, String extension, String fileBasename, Context context, Uri data) {
        this.dialog = dialog;
        this.nameEditor = nameEditor;
        this.extension = extension;
        this.fileBasename = fileBasename;
        this.context = context;
        this.data = data;
    }

    public void onClick(View view) {
        String name = nameEditor.getText().toString();
        // When the rename restriction flag is set, surrounding spaces are trimmed and the stored
        // extension is appended, so " report " with ".pdf" becomes "report.pdf"; otherwise the
        // text is used untouched.
        if (FeatureFlags.hasRestrictionsOnRename) {
            name = name.trim() + extension;
        }
        dialog.saveWithName(context, data, name);
    }
}
