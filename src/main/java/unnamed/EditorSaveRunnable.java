package unnamed;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * The editor's save thread: runs the save task, and shows the out-of-memory alert if it runs out.
 */
public final class EditorSaveRunnable implements Runnable {
    private final OfficeActivity activity;
    private final SaveDocumentTask task;

    public EditorSaveRunnable(OfficeActivity activity, SaveDocumentTask task) {
        this.activity = activity;
        this.task = task;
    }

    public void run() {
        try {
            task.doInBackground();
        } catch (OutOfMemoryError e) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.showOutOfMemoryDialog();
                }
            });
        }
    }
}
