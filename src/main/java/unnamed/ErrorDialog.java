/*
 * Wraps an alert with one message and an OK button, built the first time show runs and reused
 * after that; with finishOnClose set, dismissing it finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

/**
 * An alert with a message and OK, built on its first show(); with finishOnClose, closing it
 * closes the activity.
 */
public final class ErrorDialog {
    /**
     * Null until the first show.
     */
    public Dialog dialog;
    private final Activity activity;
    private final String message;
    private final boolean finishOnClose;

    public ErrorDialog(Activity activity, String message, boolean finishOnClose) {
        this.activity = activity;
        this.message = message;
        this.finishOnClose = finishOnClose;
    }

    /**
     * Dialogs made here never finish the activity when closed.
     */
    public static ErrorDialog create(Activity activity, String message) {
        return new ErrorDialog(activity, message, false);
    }

    public void show() {
        // Built only once, so later calls reshow the same dialog and the dismiss listener is
        // attached a single time.
        if (dialog == null) {
            dialog = ColorPickerHolder.createDialogBuilder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).create();
            if (finishOnClose) {
                dialog.setOnDismissListener(new DismissListener(activity));
            }
        }
        dialog.show();
    }
}
