/*
 * Dialog click listener that triggers a save on its OfficeActivity. A save-as flag and a backups
 * flag are fixed at construction, and only the save-as flag reaches performSave.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ActivityFlagClickListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;
    private boolean isSaveAs;
    private boolean manageBackups;
    
    public ActivityFlagClickListener(final OfficeActivity activity, final boolean isSaveAs, final boolean manageBackups) {
        this.activity = activity;
        this.isSaveAs = isSaveAs;
        this.manageBackups = manageBackups;
    }
    
    /**
     * Saves with the save-as flag given at construction, whichever dialog button was pressed.
     */
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.performSave(this.isSaveAs);
    }
}
