package unnamed;

import android.app.Activity;

/**
 * Run when a document from another app was not opened or its editor closed without a result:
 * the caller gets RESULT_CANCELED and the dispatcher closes.
 */
public final class ErrorCallback implements Runnable
{
    private Activity activity;

    public ErrorCallback(final Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
