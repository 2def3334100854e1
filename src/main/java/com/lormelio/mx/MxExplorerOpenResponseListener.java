/*
 * Receives the engine's answer to an OpenActivity open request and turns it into either a viewer
 * launch or an error dialog. It reads and writes OpenActivity's package-private fields: it
 * dismisses progressDialog, uses file for the recent-files cleanup, and sets viewerStarted to tell
 * onDestroy to keep a temporary APK. On success the activity finishes right after the viewer
 * starts. On an error that is not a cancellation, finishing is left to the error dialog's dismiss
 * listener.
 */
package com.lormelio.mx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.exceptions.FileNotFoundException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import unnamed.MimeHelper;

class MxExplorerOpenResponseListener implements MxResponseListener {
    private OpenActivity activity;

    MxExplorerOpenResponseListener(OpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleError(Exception e) {
        activity.progressDialog.dismiss();
        // Finishes without setting a result code.
        if (e instanceof CancellationException) {
            // no dialog here, user canceled
            activity.finish();
        } else {
            // A missing file is dropped from the recent list so it is not offered again.
            if (e instanceof FileNotFoundException) {
                ((MxApplication)activity.getApplication()).getRecentFiles().remove(activity.file.getUri());
            }
            Log.e(OpenActivity.TAG, "Error opening file", e);
            ErrorHandler.showErrorDialog(activity,
                    e, activity.getString(R.string.error_could_not_open_file),
                    new OpenActivityErrorDismissListener(activity, e));
        }
    }

    @Override
    public void handleResponse(Object response) {
        // The engine delivers an untyped object, which must be an OpenFileResult or the cast
        // throws.
        handleResponse((OpenFileResult) response);
    }

    public void handleResponse(OpenFileResult result) {
        MxFile openFile = result.getExternalFile();
        Uri uri = null;
        try {
            // prepareUri may copy a non-local APK to local storage, and that copy is where the
            // IOException comes from.
            uri = activity.prepareUri(result);
        }
        catch (IOException e) {
            ErrorHandler.showErrorDialog(activity,
                    e, activity.getString(R.string.error_could_not_open_file),
                    new OpenActivityErrorDismissListener(activity, e));
            return;
        }

        Intent viewIntent = new Intent();
        viewIntent.setAction(Intent.ACTION_VIEW);

        // mime type is passed lower-cased
        String mimetypeLower = openFile.getMimeType().toLowerCase();

        viewIntent.setDataAndType(uri, mimetypeLower);

        String pkgName = activity.getPackageName();
        boolean isLormelioType = MimeHelper.isLormelioType(mimetypeLower);

        // Lormelio types are sent explicitly to the dispatcher class inside this package. Other
        // types leave the intent implicit, so the system picks a viewer.
        if (isLormelioType) {
            // route Lormelio types through the dispatcher activity
            viewIntent.putExtra("register_do_not_show", true);

            viewIntent.setClassName(pkgName,
                    "com.qo.android.lormelio.LormelioDispatcher");
        }

        viewIntent.putExtra("com.lormelio.mx.saveToUri",result.getSaveTo());

        // The formats are built fresh from the activity context rather than taken from
        // MxActivity's cached ones.
        String modified = openFile.getModifiedString(
                android.text.format.DateFormat.getMediumDateFormat(activity.context),
                android.text.format.DateFormat.getTimeFormat(activity.context));
        viewIntent.putExtra("last_modified", modified);

        if (result.getSaveToFolderName() != null) {
            viewIntent.putExtra("com.lormelio.mx.saveToFolderName",result.getSaveToFolderName());
        }
        try {
            activity.startActivity(viewIntent);
            // Set only after startActivity returns, so onDestroy still deletes the temporary APK
            // if the launch threw.
            activity.viewerStarted = true;
        }
        catch (ActivityNotFoundException e) {
            ErrorHandler.showErrorDialog(activity, e,
                    activity.getString(R.string.error_could_not_open_file),
                    new OpenActivityErrorDismissListener(activity, e));
            return;
        }
        activity.progressDialog.dismiss();
        activity.finish();
    }
}
