/*
 * Stores licence acceptance in the preferences, dismisses the dialog, and resumes the activity
 * when it is a Starter.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The licence's Accept button: records the acceptance and lets a waiting Starter go on.
 */
public final class AcceptClickListener implements DialogInterface.OnClickListener
{
    private SharedPreferences preferences;
    private Activity activity;

    public AcceptClickListener(final SharedPreferences preferences, final Activity activity) {
        this.preferences = preferences;
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        // commit writes synchronously, so the flag is saved before start runs.
        preferences.edit().putBoolean("eula.accepted", true).commit();
        dialog.dismiss();
        // An activity that is not a Starter only has the dialog dismissed.
        if (activity instanceof Starter) {
            ((Starter) activity).start();
        }
    }
}
