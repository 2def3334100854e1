/*
 * Timer task that polls the splash activity. Once isReadyToContinue holds, it cancels its timer,
 * starts the app through StartupHelper and finishes the splash screen.
 */
package unnamed;

import com.qo.android.quickcommon.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class SplashPollTask extends TimerTask
{
    private SplashActivity activity;
    private Timer timer;
    
    public SplashPollTask(final SplashActivity activity, final Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }
    
    @Override
    public final void run() {
        if (SplashActivity.isReadyToContinue(this.activity)) {
            // Cancelling first stops later ticks from starting the app again; the current run
            // still completes.
            this.timer.cancel();
            StartupHelper.start(this.activity, false, null);
            this.activity.finish();
        }
    }
}
