/*
 * Copies the splash activity's intent, points the copy at the dispatcher class by name, and starts
 * it, optionally for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the launching intent of the splash over to the dispatcher.
 */
public final class StartupHelper
{
    private StartupHelper() {
    }

    public static void start(final Activity activity, final boolean forResult, final Bundle extras) {
        // The copy keeps the launching action, data and extras; given extras are added on top and
        // replace keys of the same name.
        final Intent intent = new Intent(activity.getIntent());
        intent.setClassName(activity, "com.qo.android.lormelio.LormelioDispatcher");
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (forResult) {
            activity.startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
    }
}
