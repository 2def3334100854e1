package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qo.android.R;

import unnamed.AlertBuilder;

/**
 * Shows the file manager's error dialogs: the message with the cause's text.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    private static AlertBuilder createBuilder(Activity activity, Exception e, String message) {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(R.string.dlg_title_generic_error);
        String cause = e == null ? null : e.getLocalizedMessage();
        builder.setMessage(cause == null ? message : message + "\n\n" + cause);
        return builder;
    }

    /**
     * An error that ends the operation; the dismiss listener (may be null) runs when it is closed.
     */
    public static void showErrorDialog(Activity activity, Exception e, String message,
            DialogInterface.OnDismissListener dismissListener) {
        AlertBuilder builder = createBuilder(activity, e, message);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * The failure of one file of several: the user skips it or cancels; with one file only cancel.
     */
    public static void showRecoverableErrorDialog(Activity activity, Exception e, String message,
            boolean multipleFiles, PasteActivityErrorDisplayListener listener) {
        AlertBuilder builder = createBuilder(activity, e, message);
        if (multipleFiles) {
            builder.setPositiveButton(R.string.button_skip, listener);
        }
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setOnCancelListener(listener);
        builder.create().show();
    }
}
