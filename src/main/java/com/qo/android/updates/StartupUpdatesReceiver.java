package com.qo.android.updates;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.NetworkHelper;
import unnamed.PreferenceHelper;

/**
 * The daily update check: the dispatcher schedules an alarm at most once a day (the time of that is
 * kept as lastCheckTime); when it fires a check is due, and the next home screen runs it.
 */
public class StartupUpdatesReceiver extends BroadcastReceiver
{
    private static final String KEY_LAST_CHECK = "updates.last_check";

    private static StartupUpdatesReceiver instance;

    /** When the daily check was last scheduled, in ms since the epoch; 0 before loadLastCheck or if never */
    public long lastCheckTime;

    /** Set when the alarm fires; cleared when a check runs or the registration prompt takes its turn */
    public boolean checkDue;

    public static synchronized StartupUpdatesReceiver getInstance() {
        if (instance == null) {
            instance = new StartupUpdatesReceiver();
        }
        return instance;
    }

    public void loadLastCheck(final Context context) {
        lastCheckTime = PreferenceHelper.getPreferences(context, "MXPreferences").getLong(KEY_LAST_CHECK, 0);
    }

    public void persist(final Context context) {
        final SharedPreferences.Editor editor = PreferenceHelper.getPreferences(context, "MXPreferences").edit();
        editor.putLong(KEY_LAST_CHECK, lastCheckTime);
        editor.commit();
    }

    /**
     * Makes the alarm fire this receiver every interval ms, the first time one interval from now.
     */
    public static void scheduleAlarm(final Context context, final long interval) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, StartupUpdatesReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, operation);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        getInstance().checkDue = true;
    }

    /**
     * @return true when the alarm has made a check due and the network is there to run it
     */
    public boolean shouldCheckForUpdates(final Context context) {
        return checkDue && NetworkHelper.isNetworkAvailable(context);
    }

    /**
     * The registration prompt takes the due turn: no update check follows it at once.
     */
    public static void onRegistrationStarted() {
        getInstance().checkDue = false;
    }
}
