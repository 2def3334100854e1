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
        if (e instanceof CancellationException) {
            // no dialog here, user canceled
            activity.finish();
        } else {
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
        handleResponse((OpenFileResult) response);
    }

    public void handleResponse(OpenFileResult result) {
        MxFile openFile = result.getExternalFile();
        Uri uri = null;
        try {
            uri = activity.prepareUri(result);
        }
        catch (IOException e) {
            ErrorHandler.showErrorDialog(activity,
                    e, activity.getString(R.string.error_could_not_open_file),
                    new OpenActivityErrorDismissListener(activity, e));
            return;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_VIEW);

        // mime type is passed lower-cased
        String mimetypeLower = openFile.getMimeType().toLowerCase();

        sendIntent.setDataAndType(uri, mimetypeLower);

        String pkgName = activity.getPackageName();
        boolean boolHaveExtension = MimeHelper.isLormelioType(mimetypeLower);

        if (boolHaveExtension) {
            // route Lormelio types through the dispatcher activity
            sendIntent.putExtra("register_do_not_show", true);

            sendIntent.setClassName(pkgName,
                    "com.qo.android.lormelio.LormelioDispatcher");
        }

        sendIntent.putExtra("com.lormelio.mx.saveToUri",result.getSaveTo());

        String modified = openFile.getModifiedString(
                android.text.format.DateFormat.getMediumDateFormat(activity.context),
                android.text.format.DateFormat.getTimeFormat(activity.context));
        sendIntent.putExtra("last_modified", modified);

        if (result.getSaveToFolderName() != null) {
            sendIntent.putExtra("com.lormelio.mx.saveToFolderName",result.getSaveToFolderName());
        }
        try {
            activity.startActivity(sendIntent);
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
