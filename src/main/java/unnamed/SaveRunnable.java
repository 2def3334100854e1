/*
 * Streams the source URI through the content resolver into the target file on SaveDialog's save
 * thread, then dismisses the progress dialog and reports the outcome. SaveCancelListener's
 * interrupt stops the copy.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SaveDialog's save thread: copies the attachment into the file, then reports "saved to" (or
 * "wasn't saved") through the dialog. A cancelled copy is removed.
 */
public final class SaveRunnable implements Runnable {
    private final SaveDialog dialog;
    private final String path;
    private final Uri source;
    private final Context context;
    private final File file;

    public SaveRunnable(SaveDialog dialog, String path, Uri source, Context context, File file) {
        this.dialog = dialog;
        this.path = path;
        this.source = source;
        this.context = context;
        this.file = file;
    }

    public void run() {
        InputStream in = null;
        OutputStream out = null;
        boolean saved = false;
        try {
            in = context.getContentResolver().openInputStream(source);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // The interrupt flag is checked only after each read of up to 8192 bytes, so a cancel
            // takes effect at the next buffer boundary, not during a blocking read.
            while ((n = in.read(buffer)) > 0 && !Thread.currentThread().isInterrupted()) {
                out.write(buffer, 0, n);
            }
            // A copy whose loop ended because of an interrupt counts as failed even if every byte
            // was already written.
            saved = !Thread.currentThread().isInterrupted();
        } catch (Exception e) {
            Log.error(e);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        dialog.progressDialog.dismiss();
        if (saved) {
            dialog.notifyResult(ResourceHelper.getStringId("file_saved_to"), path);
        } else {
            // The partial or empty file is removed; the failure message is skipped after a cancel,
            // because the cancel listener has already closed the dialog.
            file.delete();
            if (!Thread.currentThread().isInterrupted()) {
                dialog.notifyResult(ResourceHelper.getStringId("file_wasnt_saved"), null);
            }
        }
    }
}
