package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling SaveDialog's progress stops its save thread and closes the dialog.
 */
public final class SaveCancelListener implements DialogInterface.OnCancelListener {
    private final SaveDialog dialog;
    private final Thread thread;

    public SaveCancelListener(SaveDialog dialog, Thread thread) {
        this.dialog = dialog;
        this.thread = thread;
    }

    public void onCancel(DialogInterface dialogInterface) {
        thread.interrupt();
        dialog.dismiss();
    }
}
