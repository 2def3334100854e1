package unnamed;

import android.content.DialogInterface;

/**
 * Cancel on "replace?": nothing is saved and SaveDialog closes.
 */
public final class ReplaceCancelListener implements DialogInterface.OnClickListener {
    private final SaveDialog dialog;

    public ReplaceCancelListener(SaveDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
