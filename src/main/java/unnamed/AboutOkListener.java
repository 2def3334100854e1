/*
 * Dismisses the about dialog when its button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * OK on the about dialog: it closes.
 */
public final class AboutOkListener implements DialogInterface.OnClickListener {
    private final AboutDialog dialog;

    public AboutOkListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * which is not checked, so any button this listener is attached to dismisses the dialog.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
