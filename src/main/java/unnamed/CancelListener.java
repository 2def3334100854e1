package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Back on the licence: closes the app as Decline does.
 */
public final class CancelListener implements DialogInterface.OnCancelListener
{
    private Activity activity;

    public CancelListener(final Activity activity) {
        this.activity = activity;
    }

    public final void onCancel(final DialogInterface dialog) {
        activity.finish();
    }
}
