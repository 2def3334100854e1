package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

public final class ActivityFlagClickListener implements DialogInterface.OnClickListener
{
    private OfficeActivity activity;
    private boolean flag;
    private boolean extraFlag;
    
    public ActivityFlagClickListener(final OfficeActivity activity, final boolean flag, final boolean extraFlag) {
        this.activity = activity;
        this.flag = flag;
        this.extraFlag = extraFlag;
    }
    
    /**
     * Saves with the flag given at construction, whichever dialog button was pressed.
     */
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.performSave(this.flag);
    }
}
