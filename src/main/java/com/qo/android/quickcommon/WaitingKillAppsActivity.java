package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import unnamed.WaitingKillAppsFinisher;

/**
 * "Please wait" while the system closes other apps to free memory; it finishes itself after
 * WAIT_MILLIS, and at once when a wait has already been done.
 */
public class WaitingKillAppsActivity extends Activity {
    static final long WAIT_MILLIS = 2000;

    private static boolean waitFinished;

    public static void onWaitFinished() {
        waitFinished = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(ResourceHelper.getStringId("please_wait"));
        setContentView(text);
        if (waitFinished) {
            finish();
        } else {
            new Handler().postDelayed(new WaitingKillAppsFinisher(this), WAIT_MILLIS);
        }
    }
}
