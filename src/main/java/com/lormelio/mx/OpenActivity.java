/*
 * A screen with no content view of its own that opens the MxFile passed in the "file" extra. It
 * records the file in recent files, shows a cancellable progress dialog, and asks the engine to
 * open the file; MxExplorerOpenResponseListener then turns the result into a viewer intent.
 * prepareUri chooses the Uri the viewer receives: it prefers a media-store Uri for local files and
 * copies non-local APKs into a temporary file. The fields are package-private so the listener
 * classes can read and update them, and onDestroy removes the temporary APK unless a viewer was
 * started.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;
import com.lormelio.mx.engine.ArchiveUtils;
import com.lormelio.mx.engine.MxEngine.Request;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.OpenFileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AlertBuilder;
import unnamed.IoUtils;
import unnamed.MimeHelper;
import unnamed.NetworkHelper;
import unnamed.PathUtils;

public class OpenActivity extends Activity {
    
    static final String TAG = OpenActivity.class.getSimpleName();

    /**
     * Set in onCreate. getTempApkFile and onDestroy both read it, so they must run after it is
     * assigned.
     */
    MxFile file;
    ProgressBarDialog progressDialog;
    Context context;
    /**
     * Written by MxExplorerOpenResponseListener after a successful startActivity.
     */
    boolean viewerStarted;
    
    /**
     * Determine the Uri to hand to the viewer for an opened file.
     */
    final Uri prepareUri(OpenFileResult result) throws IOException {
        MxFile openFile = result.getExternalFile();
        String mimeType = openFile.getMimeType();
        
        // uriToOpen defaults to the engine's external file, while the original file's Uri decides
        // the special cases below.
        Uri uriToOpen = openFile.getUri();
        Uri originalUri = result.getOriginalFile().getUri();
        
        // If originalUri is of file scheme, try to find a media Uri and use that instead.
        if ("file".equals(originalUri.getScheme())) {
            // A media Uri found here wins over every other choice, APKs included.
            Uri mediaUri = PathUtils.getMediaUri(this, originalUri.getPath());
            if (mediaUri != null) {
                // found media Uri. Use it !
                return mediaUri;
            }
        }

        // Matched case-insensitively against the type exactly as the engine returned it.
        if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
            // Local APKs are opened through their file:// Uri directly
            if (originalUri.getScheme().equals("file")) {
                uriToOpen = originalUri;
            }
            else {
                // Copy the APK into a temporary file on the sdcard
                File apk = getTempApkFile();
                File apkDirectory = apk.getParentFile();
                // mkdirs returns false when the directory already exists, so only a failed call
                // plus a missing directory counts as an error.
                if (!apkDirectory.mkdirs() && !apkDirectory.isDirectory()) {
                    throw new IOException("Could not create directory " + apkDirectory);
                }

                InputStream in = null;
                FileOutputStream out = null;
                // Streams the content Uri into the temp file in 8 KB chunks. Both streams are
                // closed even if reading fails, and any partial file is left for onDestroy to
                // remove.
                try {
                    in = getContentResolver().openInputStream(uriToOpen);
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                finally {
                    IoUtils.closeQuietly(out);
                    IoUtils.closeQuietly(in);
                }

                uriToOpen = Uri.fromFile(apk);
            }
        }
        return uriToOpen;
    }

    private File getTempApkFile() {
        // The directory name embeds the percent-encoded source Uri, so each source file gets its
        // own directory, and the file inside keeps the file's name.
        return new File(
                "/sdcard/.mx-temp-apk-" + Uri.encode(file.getUri().toString()),
                file.getName());
    }

    /**
     * Open a file
     * 
     * @param requestCode The code to pass to onActivityResult (or -1) to ignore
     */
    public static void startActivityForResult(Activity context, MxFile file, String updatesURL,
            int requestCode) {
        boolean cancelStarting = false;
        // With an updates URL and an openable MIME type, only the offline warning is shown and no
        // activity starts. Every other case launches OpenActivity.
        if (updatesURL != null && MimeHelper.isOpenable(MimeHelper.getMimeType(file.getName()))) {
            NetworkHelper.showOfflineWarning(false, context);
            cancelStarting = true;
        }
        if (!cancelStarting) {
            Intent intent = new Intent(context, OpenActivity.class);
            intent.putExtra("file", file);
            intent.putExtra("com.lormelio.android.UpdatesURL", updatesURL);
            context.startActivityForResult(intent, requestCode);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        
        file = (MxFile) getIntent().getSerializableExtra("file");

        if (file == null) {
            Log.e(TAG, "Must pass MxFile to open in serializable extra file");
            finish();
            return;
        }

        // Under low memory nothing is opened. Dismissing the alert finishes the activity with
        // RESULT_CANCELED through OpenActivityDismissListener.
        if (PathUtils.isLowMemory()) {
            String msg = getString(ResourceHelper.getStringId("error_no_memory"));
            AlertBuilder builder = new AlertBuilder(this);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setMessage(msg);
            Dialog dialog = builder.create();
            dialog.setOnDismissListener(new OpenActivityDismissListener(this));
            dialog.show();
        } else {
            // if file size is greater than 0 and not an archive, update the recent files
            if (!ArchiveUtils.isArchive(file.getUri())) {
                if (file.getSize() != null && file.getSize().longValue() != 0L) {
                    ((MxApplication)getApplication()).getRecentFiles().add(file);
                }
            }

            String title = getString(R.string.dlg_title_opening_file_format, file.getName());

            progressDialog = new ProgressBarDialog(this);
            progressDialog.setTitle(title);

            // The listener receives the final result, and progressListener drives the same dialog
            // using the given title, progress and error strings.
            MxResponseListener listener = new MxExplorerOpenResponseListener(this);
            FileProgressListener progressListener = new FileProgressListener(this, progressDialog,
                    R.string.dlg_title_opening_file_format, R.string.progress_format,
                    R.string.error_could_not_open_file, R.string.progress_format_indeterminate,
                    null);

            if (!"file".equals(file.getUri().getScheme()) || ArchiveUtils.isArchiveEntry(file.getUri())) {
                // no progress dialog for local non-archive files
                progressDialog.show();
            }

            // The returned request handle is what the cancel listener needs, which is why
            // setOnCancelListener follows this call.
            Request request = ((MxApplication) getApplication()).getEngine().openFile(file, listener, progressListener);

            progressDialog.setOnCancelListener(new OpenActivityCancelListener(this, request));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs only when the activity is really going away, not when it is destroyed to be
        // recreated.
        if (isFinishing()) {
            // clean up any temp apk files, but not one the installer was handed and reads later
            if (file != null && !viewerStarted) {
                File apkFile = getTempApkFile();
                if (apkFile.exists()) {
                    apkFile.delete();
                    // Deleting the directory succeeds only if it is empty, which removing the APK
                    // above makes true when nothing else was placed there.
                    apkFile.getParentFile().delete();
                }
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    
    @Override
    public boolean onSearchRequested() {
        // Returning false ignores the search key while a file is opening.
        return false;
    }

}
