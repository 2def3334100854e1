/*
 * Dismisses the dialog it is attached to and then finishes the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The licence's Decline button: closes the app.
 */
public final class DeclineClickListener implements DialogInterface.OnClickListener
{
    private Activity activity;

    public DeclineClickListener(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Which button was pressed is ignored.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.finish();
    }
}
