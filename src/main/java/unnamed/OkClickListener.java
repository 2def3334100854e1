package unnamed;

import android.content.DialogInterface;

/**
 * The OK button of an EulaDialog message: closes it and tells its callback.
 */
public final class OkClickListener implements DialogInterface.OnClickListener
{
    private EulaDialog eulaDialog;
    private EulaCallback callback;

    public OkClickListener(final EulaDialog eulaDialog, final EulaCallback callback) {
        this.eulaDialog = eulaDialog;
        this.callback = callback;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        eulaDialog.dialog.dismiss();
        if (callback != null) {
            callback.onConfirmed();
        }
    }
}
