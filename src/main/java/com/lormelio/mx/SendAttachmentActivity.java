package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Video.VideoColumns;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxEngine.Request;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Started through startSendActivity with a non-empty list of files that all come from one file
 * model, either all local or all remote. It hands them to another app and finishes in every path.
 */
public class SendAttachmentActivity extends Activity implements FileProgressListener.ErrorHandlerInterface {
    static final String TAG = SendAttachmentActivity.class.getSimpleName();
    public static final String EXTRA_KEY_FILES = "files";
    private final String attachmentFolder = "/attachmentFolder";
    private MxFile[] files;
    private boolean fromLocalModel;

    /**
     * Sends the files; files that are not local are copied to a temporary folder first.
     */
    private void sendFiles() {
        // A single local file goes out directly with its own MIME type. Remote files are first
        // copied into the temp attachment folder, and the copy listener then picks single or
        // multiple send.
        if (files.length == 1) {
            final MxFile f = files[0];
            if (fromLocalModel) {
                sendSingleFile(f, f.getMimeType());
            } else {
                // Need to copy files before sending.
                copyFilesForSend(files);
            }
        } else {
            if (!fromLocalModel) {
                // Need to copy files before sending.
                copyFilesForSend(files);
            } else {
                // Local files are passed as content URIs, as a single file is.
                final ArrayList<Uri> uris = new ArrayList<Uri>();
                for (final MxFile f : files) {
                    uris.add(MxContentProvider.getContentUriFromMxUri(f));
                }
                sendMultiple(uris);
            }
        }
    }

    /**
     * Builds an intent to send a single file and starts it.
     * Video files are first registered in the media store so they can be shared.
     * 
     * @param f
     *            The file to send.
     * @param mimeType
     *            The MIME type of the file.
     */
    final void sendSingleFile(final MxFile f, final String mimeType) {
        // This content URI is used unless the file is a video, which replaces it with a media
        // store entry.
        Uri streamToAdd = MxContentProvider.getContentUriFromMxUri(f);
        /*
         * We need to do some extra work to support the videos files that are not local
         */
        if (mimeType.contains("video/")) {/* local and non-local video */
            ContentValues values = new ContentValues(4);
            values.put(VideoColumns.TITLE, f.getName());
            values.put(VideoColumns.DISPLAY_NAME, f.getName());
            values.put(AudioColumns.SIZE, f.getSize());
            // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000; for example,
            // 5,000 ms gives 5.
            values.put(VideoColumns.DATE_ADDED, (System.currentTimeMillis() / 1000));
            values.put(VideoColumns.MIME_TYPE, mimeType);
            // The media store entry points at the file's path, so that path must stay in place
            // while the receiving app reads it.
            values.put(VideoColumns.DATA, f.getUri().getPath());
            streamToAdd = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, streamToAdd);
        sendIntent.setType(mimeType);
        try {
            // No app can handle the intent: the user gets the mail account toast instead.
            startActivity(sendIntent);
        } catch (final ActivityNotFoundException e) {
            showAccountNotConfigured();
        }
        // The activity finishes whether or not an app accepted the intent.
        finish();
    }

    void showSendError(final Exception e) {
        ErrorHandler.showErrorDialog(this, e, getString(ResourceHelper.getStringId("tbl_could_not_send_file")),
                new SendAttachmentActivityErrorDismissListener(this, e));
    }

    /**
     * Sends multiple files with a single SEND_MULTIPLE intent.
     * 
     * @param uris
     *            ArrayList of URI's of the files
     */
    void sendMultiple(final ArrayList<Uri> uris) {
        final Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // A generic type is used so that files of mixed types can be sent together.
        send.setType("application/octet-stream");
        try {
            startActivity(send);
        } catch (final ActivityNotFoundException e) {
            showAccountNotConfigured();
        }
        finish();
    }

    private void copyFilesForSend(final MxFile[] filesToCopy) {
        // The storage helper is initialised before getTempDir is read.
        StorageHelper.init(this, "qo", false);
        final File tempDir = new File(StorageHelper.getTempDir() + attachmentFolder);

        // read if temp folder already exists, if so, clean up
        if (tempDir.exists()) {
            final File[] existingTempFiles = tempDir.listFiles();
            for (final File temp : existingTempFiles) {
                temp.delete();
            }
        } else {
            // Create temp directory folder
            tempDir.mkdir();
        }

        final int progressMessageStringId = ResourceHelper.getStringId("tbl_preparing_file_to_send");
        final ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(getString(ResourceHelper.getStringId("tbl_preparing_files")));

        // The listener gets the same folder so it can list the copied files.
        final SendAttachmentResponseListener responseListener = new SendAttachmentResponseListener(this, progressDialog, tempDir);

        // Handle progress
        final FileProgressListener progressListener = new FileProgressListener(this, progressDialog, progressMessageStringId,
                ResourceHelper.getStringId("progress_format"), ResourceHelper.getStringId("error_paste_could_not_paste"),
                this);

        // Show progress while copying
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        final Request request = ((MxApplication) getApplication()).getEngine().copyTo(filesToCopy,
                Uri.fromFile(tempDir), false, responseListener, progressListener);

        // The cancel listener receives the request, which only exists once copyTo has returned.
        progressDialog.setOnCancelListener(new SendAttachmentActivityCancelListener(this, request));

    }

    /**
     * Sets fromLocalModel, which is true only when every file is local. It throws as soon as both
     * local and remote files are seen.
     */
    private void checkFileModel() {
        boolean isLocal = false;
        boolean isRemote = false;
        for (final MxFile f : files) {
            if (LocalFileSystem.isLocal(f.getUri())) {
                isLocal = true;
            } else {
                isRemote = true;
            }
            if (isLocal && isRemote) {
                throw new IllegalArgumentException("Must pass files from the same file model");
            }
        }
        fromLocalModel = isLocal;
    }

    /**
     * Shown when no installed app accepts the send intent.
     */
    private void showAccountNotConfigured() {
        final int duration = Toast.LENGTH_LONG;

        final Toast toast = Toast
                .makeText(this, ResourceHelper.getStringId("mail_account_is_not_configured"), duration);
        toast.show();
    }

    /**
     * Static helper to start a SendAttachmentActivity properly.
     * 
     * @param context
     *            The activity to start from.
     * @param files
     *            The files to send.
     */
    public static void startSendActivity(final Activity context, final MxFile[] files) {
        // The files are wrapped in an ArrayList, a Serializable list that onCreate reads back as
        // the files extra.
        final Intent startIntent = new Intent(context, SendAttachmentActivity.class);
        startIntent.setType("application/octet-stream");
        startIntent.putExtra(EXTRA_KEY_FILES, new ArrayList<MxFile>(Arrays.asList(files)));
        context.startActivity(startIntent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = null;

        // A missing or empty list throws and ends the activity before anything is sent.
        final List<MxFile> list = (List<MxFile>) getIntent().getSerializableExtra(EXTRA_KEY_FILES);
        if (list != null && !list.isEmpty()) {
            files = list.toArray(new MxFile[list.size()]);
        } else {
            throw new IllegalArgumentException("Must pass non-empty ArrayList<MxFile> in serializable extra"
                    + EXTRA_KEY_FILES);
        }

        // This must run before sendFiles, which branches on fromLocalModel.
        checkFileModel();

        sendFiles();
    }

    @Override
    public boolean onSearchRequested() {
        // Search is disabled while this activity is shown.
        return false;
    }

    @Override
    public void onSignalError(final RecoverableError e) {
        // Errors reported during the copy abort it, so they end in the same error dialog as a
        // failed send.
        e.abort();
    }
}
