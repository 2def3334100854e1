/*
 * Cancel listener that finishes the OfficeActivity held by the OfficeCancelListener it was created
 * from, once its dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private OfficeCancelListener parent;

    FinishOnCancelListener(final OfficeCancelListener parent) {
        super();
        this.parent = parent;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        this.parent.activity.finish();
    }
}
