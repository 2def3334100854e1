package unnamed;

import android.app.Activity;

/**
 * Run when an editor closes and nothing follows: closes the dispatcher.
 */
public final class ExitCallback implements Runnable
{
    private Activity activity;

    public ExitCallback(final Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.finish();
    }
}
