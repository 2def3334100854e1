package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity when its dialog goes away; INSTANCE, with no activity, dismisses a cancelled
 * dialog.
 */
public final class DismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener
{
    public static final DismissListener INSTANCE = new DismissListener(null);

    private final Activity activity;

    public DismissListener(final Activity activity) {
        this.activity = activity;
    }

    public final void onDismiss(final DialogInterface dialog) {
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    public final void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
