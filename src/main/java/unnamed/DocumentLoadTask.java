package unnamed;

import android.os.Handler;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.InputStream;

/**
 * Loads the document into its editor in the background: from the stream when there is one, else
 * from the file at path. Tells the editor's handler LOADED, or 15 when it can't be read.
 */
public final class DocumentLoadTask extends TaskBase {
    /** Message sent to the editor's handler once the document is loaded. */
    public static final int LOADED = 20;

    private final String path;
    private final InputStream stream;
    private final OfficeActivity activity;
    private final Handler handler;

    public DocumentLoadTask(String path, InputStream stream, OfficeActivity activity, Handler handler) {
        this.path = path;
        this.stream = stream;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void doInBackground() {
        try {
            if (stream != null) {
                activity.loadStream(stream);
            } else {
                activity.loadFile(new File(path));
            }
            handler.sendEmptyMessage(LOADED);
        } catch (OutOfMemoryError e) {
            Log.error(e);
            handler.post(new Runnable() {
                public void run() {
                    activity.showOutOfMemoryDialog();
                }
            });
        } catch (Throwable e) {
            Log.error("Document can't be loaded", e);
            handler.sendEmptyMessage(15);
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }
}
