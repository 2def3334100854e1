package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Cancelling the editor's save progress: the save still finishes its copy but starts no
 * SaveFileActivity.
 */
public final class EditorSaveCancelListener implements DialogInterface.OnCancelListener {
    private final OfficeActivity activity;

    public EditorSaveCancelListener(OfficeActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.saveRequested = true;
    }
}
