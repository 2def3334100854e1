package com.lormelio.mx;

import android.app.Activity;
import android.text.format.Formatter;

import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Shows an engine operation's progress in a ProgressBarDialog: the file's name in the title, the
 * bytes done in the message. The dialog's views exist only while it shows, so it is touched only
 * then. A failed file goes to the ErrorHandlerInterface; without one it aborts the operation.
 */
public class FileProgressListener implements ProgressListener {

    /**
     * Told when one file of an operation failed; it must skip or abort the error.
     */
    public interface ErrorHandlerInterface {
        void onSignalError(RecoverableError e);
    }

    private static final int PROGRESS_MAX = 1000;

    private Activity activity;
    private ProgressBarDialog dialog;
    private int titleFormatId;
    private int progressFormatId;
    private int errorId;
    private int indeterminateFormatId;
    private ErrorHandlerInterface errorHandler;
    private long total = -1L;

    public FileProgressListener(Activity activity, ProgressBarDialog dialog, int titleFormatId,
            int progressFormatId, int errorId, int indeterminateFormatId,
            ErrorHandlerInterface errorHandler) {
        this.activity = activity;
        this.dialog = dialog;
        this.titleFormatId = titleFormatId;
        this.progressFormatId = progressFormatId;
        this.errorId = errorId;
        this.indeterminateFormatId = indeterminateFormatId;
        this.errorHandler = errorHandler;
    }

    public FileProgressListener(Activity activity, ProgressBarDialog dialog, int titleFormatId,
            int progressFormatId, int errorId, ErrorHandlerInterface errorHandler) {
        this(activity, dialog, titleFormatId, progressFormatId, errorId, 0, errorHandler);
    }

    @Override
    public void init(long total) {
        this.total = total;
        if (dialog.isShowing()) {
            dialog.setMax(total > 0 ? PROGRESS_MAX : 0);
            dialog.setIndeterminate(total <= 0);
        }
    }

    @Override
    public void update(String name, long done) {
        if (!dialog.isShowing()) {
            return;
        }
        dialog.setTitle(activity.getString(titleFormatId, name));
        String doneText = Formatter.formatFileSize(activity, done);
        if (total > 0) {
            dialog.setProgress((int) (done * PROGRESS_MAX / total));
            dialog.setMessage(activity.getString(progressFormatId, doneText,
                    Formatter.formatFileSize(activity, total)));
        } else if (indeterminateFormatId != 0) {
            dialog.setMessage(activity.getString(indeterminateFormatId, doneText));
        }
    }

    @Override
    public void signalError(RecoverableError error) {
        if (errorHandler != null) {
            errorHandler.onSignalError(error);
        } else {
            // the operation ends with the error, which its response listener reports
            error.abort();
        }
    }
}
