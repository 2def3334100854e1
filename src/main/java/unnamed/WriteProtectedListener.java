package unnamed;

import android.content.DialogInterface;

/**
 * OK on "the attachments folder is write protected": SaveDialog closes.
 */
public final class WriteProtectedListener implements DialogInterface.OnClickListener {
    private final SaveDialog dialog;

    public WriteProtectedListener(SaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
