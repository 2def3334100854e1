package unnamed;

import android.content.DialogInterface;

/**
 * The about dialog's OK button: closes it.
 */
public final class AboutOkListener implements DialogInterface.OnClickListener
{
    private AboutDialog aboutDialog;

    public AboutOkListener(final AboutDialog aboutDialog) {
        this.aboutDialog = aboutDialog;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
