/*
 * Dialog cancel listener built around an OfficeActivity; its onCancel body is empty, so cancelling
 * runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ActivityCancelListener implements DialogInterface.OnCancelListener
{
    private OfficeActivity activity;
    
    public ActivityCancelListener(final OfficeActivity activity) {
        this.activity = activity;
    }
    
    public final void onCancel(final DialogInterface dialogInterface) {
    }
}
