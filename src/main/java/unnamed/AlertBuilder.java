/*
 * Extends the platform's AlertDialog.Builder so it serves as the app's DialogBuilder. Each
 * override calls the platform setter and returns this typed as AlertBuilder, so chained calls stay
 * on this class.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The platform's AlertDialog.Builder as the app's DialogBuilder.
 */
public class AlertBuilder extends AlertDialog.Builder implements DialogBuilder
{
    public AlertBuilder(final Context context) {
        super(context);
    }

    /**
     * The platform setter returns the base builder type; returning this keeps the chain typed as
     * AlertBuilder.
     */
    public AlertBuilder setTitle(final int titleId) {
        super.setTitle(titleId);
        return this;
    }

    public AlertBuilder setMessage(final int messageId) {
        super.setMessage(messageId);
        return this;
    }

    public AlertBuilder setMessage(final CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public AlertBuilder setPositiveButton(final int textId, final DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    public AlertBuilder setNegativeButton(final int textId, final DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Cancel listeners run when the dialog is cancelled, for example by Back, not when a button is
     * pressed.
     */
    public AlertBuilder setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }
}
