package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog bound to the worker thread it shows progress for: show() starts the worker.
 */
public final class WorkerProgressDialog extends ProgressDialog {
    private final Thread worker;

    public WorkerProgressDialog(Context context, String message, Thread worker, boolean indeterminate, boolean cancelable) {
        super(context);
        this.worker = worker;
        setMessage(message);
        setIndeterminate(indeterminate);
        setCancelable(cancelable);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }

    @Override
    public void show() {
        super.show();
        worker.start();
    }
}
