package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * OK on the out-of-memory alert: the document can't be shown, so the editor closes.
 */
public final class OkDialogListener implements DialogInterface.OnClickListener {
    private final OfficeActivity activity;

    public OkDialogListener(OfficeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
