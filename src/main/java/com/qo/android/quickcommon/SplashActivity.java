package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.qo.android.R;

import java.util.Timer;

import unnamed.SplashPollTask;

/**
 * The app's launcher: shows the splash and polls until it may hand the launching intent over to
 * the dispatcher (StartupHelper.start, from SplashPollTask).
 */
public class SplashActivity extends Activity
{
    /** How often the splash asks whether it may go on, in ms */
    private static final long POLL_INTERVAL = 100;

    private Timer timer;

    /** True while the splash is in front, the only time it hands over */
    private volatile boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView splash = new TextView(this);
        splash.setGravity(Gravity.CENTER);
        splash.setTextSize(32);
        splash.setText(R.string.app_name);
        setContentView(splash);
        timer = new Timer();
        timer.schedule(new SplashPollTask(this, timer), POLL_INTERVAL, POLL_INTERVAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public static boolean isReadyToContinue(final SplashActivity activity) {
        return activity.resumed && !activity.isFinishing();
    }

    /**
     * A dialog over the splash ends the start.
     */
    public static void onDialogDismissed(final SplashActivity activity) {
        activity.finish();
    }
}
