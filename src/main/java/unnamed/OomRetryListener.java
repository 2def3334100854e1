package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * OK on the out-of-memory retry alert: loads the document again.
 */
public final class OomRetryListener implements DialogInterface.OnClickListener {
    private final OfficeActivity activity;

    public OomRetryListener(OfficeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.loadDocument(activity.handler);
    }
}
