/*
 * Dialog click listener built around an OfficeActivity; onClick has an empty body, so a press on
 * any button runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ActivityClickListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;

    public ActivityClickListener(final OfficeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
