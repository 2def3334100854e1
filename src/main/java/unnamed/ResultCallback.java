package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Run when an editor hands back a document: the dispatcher passes it on to its caller and closes.
 */
public final class ResultCallback implements Runnable
{
    private Activity activity;
    private String documentPath;
    private Intent data;

    public ResultCallback(final Activity activity, final String documentPath, final Intent data) {
        this.activity = activity;
        this.documentPath = documentPath;
        this.data = data;
    }

    public final void run() {
        data.putExtra("documentPath", documentPath);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
