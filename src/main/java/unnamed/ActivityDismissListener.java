/*
 * Dialog dismiss listener for the splash screen: each dismissal is passed to the static
 * SplashActivity.onDialogDismissed with the activity given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.SplashActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener
{
    private SplashActivity activity;
    
    public ActivityDismissListener(final SplashActivity activity) {
        this.activity = activity;
    }
    
    public final void onDismiss(final DialogInterface dialogInterface) {
        SplashActivity.onDialogDismissed(this.activity);
    }
}
