/*
 * When the dialog appears, gives its standard message view link movement, so links in the message
 * text respond to taps.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Once an EulaDialog message is up, makes the links in its text clickable.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener
{
    private EulaDialog eulaDialog;

    public DialogShowListener(final EulaDialog eulaDialog) {
        this.eulaDialog = eulaDialog;
    }

    public final void onShow(final DialogInterface dialog) {
        // Looked up through the EulaDialog's own dialog, not the argument; when that view isn't
        // found, nothing changes.
        final TextView message = (TextView) eulaDialog.dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
