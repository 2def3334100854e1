/*
 * On cancel, installs a FinishOnCancelListener on the activity's oomDialog, so a later cancel of
 * that dialog finishes the activity. The activity field stays package-visible so that listener can
 * read it.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class OfficeCancelListener implements DialogInterface.OnCancelListener
{
    final OfficeActivity activity;
    
    public OfficeCancelListener(final OfficeActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onCancel(final DialogInterface dialogInterface) {
        this.activity.oomDialog.setOnCancelListener(new FinishOnCancelListener(this));
    }
}
