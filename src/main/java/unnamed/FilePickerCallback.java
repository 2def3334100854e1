package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Run when an editor closes (MX file picker): a document viewed from another app ends the
 * dispatcher; otherwise the file list comes back.
 */
public final class FilePickerCallback implements Runnable
{
    private Activity activity;

    public FilePickerCallback(final Activity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
            activity.finish();
        } else {
            HomeScreenExtras.startFileList(activity, FeatureFlags.hasQOAllFilesList ? MimeHelper.getAllFilesPath() : MimeHelper.getDefaultPath(), null, false, false);
        }
    }
}
