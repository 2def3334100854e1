package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

import java.util.TimerTask;

/**
 * Timer task that closes the activity through OfficeActivity.finishNow when it fires.
 */
public final class ActivityTimerTask extends TimerTask
{
    private OfficeActivity activity;
    
    public ActivityTimerTask(final OfficeActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Runs on the Timer's thread, not the thread that scheduled it.
        OfficeActivity.finishNow(this.activity);
    }
}
