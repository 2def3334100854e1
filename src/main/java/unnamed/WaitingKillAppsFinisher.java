/*
 * Runnable that calls the static WaitingKillAppsActivity.onWaitFinished and then finishes the
 * activity instance it was given.
 */
package unnamed;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

public final class WaitingKillAppsFinisher implements Runnable
{
    private WaitingKillAppsActivity activity;
    
    public WaitingKillAppsFinisher(final WaitingKillAppsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        WaitingKillAppsActivity.onWaitFinished();
        this.activity.finish();
    }
}
