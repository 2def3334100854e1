package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Builds the app's alert dialogs; AlertBuilder is the platform's, a vendor's builder may stand in.
 */
public interface DialogBuilder
{
    DialogBuilder setTitle(int titleId);

    DialogBuilder setMessage(int messageId);

    DialogBuilder setMessage(CharSequence message);

    DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    AlertDialog create();
}
