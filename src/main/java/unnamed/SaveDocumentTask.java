/*
 * Saves the open document in the background. It checks for stored accounts and external storage
 * space, resolves a temporary copy named after the document, then hands that copy to either the
 * save-as flow or a separate save-file activity. With stored accounts, the SD card and free-space
 * checks are skipped. Each caught failure dismisses the progress dialog, deletes the temporary
 * file and reports message 35 carrying an error string id to the activity's handler.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;

public final class SaveDocumentTask extends TaskBase
{
    private OfficeActivity activity;
    private boolean saveAs;
    
    public SaveDocumentTask(final OfficeActivity activity, final boolean saveAs) {
        super();
        this.activity = activity;
        this.saveAs = saveAs;
    }
    
    @Override
    public final void doInBackground() {
        final String externalTempDir = StorageHelper.getExternalTempDir();
        // The account list is read from accounts.txt inside the app's private files directory.
        final File file = new File(this.activity.getFilesDir(), "accounts.txt");
        // A readable, non-empty accounts array in accounts.txt sets hasAccounts. A missing file, a
        // parse failure or an empty array leaves hasAccounts false.
        BufferedReader reader = null;
        // with stored accounts the SD card checks below are skipped
        boolean hasAccounts;
        try {
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                final JSONArray accounts = PathUtils.parseArray(reader);
                hasAccounts = accounts != null && accounts.length() > 0;
            }
            else {
                hasAccounts = false;
            }
        }
        catch (Exception e) {
            Log.error("ERROR occured in parseAsJSONArray");
            hasAccounts = false;
        }
        finally {
            IoUtils.closeQuietly(reader);
        }
        // The temporary copy is named after the document, passed through toSafeFileName, and
        // placed inside the external temp directory.
        final String fileName = PathUtils.toSafeFileName(this.activity.documentName);
        File tempFile = new File(externalTempDir, fileName);
        try {
            final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The block size is cast to long, so the product is computed in long. For example,
            // 1,000,000 free blocks of 4096 bytes give 4,096,000,000, which is past the int range.
            final long freeBytes = statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
            // A block count of zero or less is taken as no SD card and is reported as
            // sdcard_not_available.
            if (statFs.getBlockCount() <= 0L && !hasAccounts) {
                Log.error("ERROR saving: no SD Card");
                throw new SdCardUnavailableException("No SDCard.");
            }
            // With under 50000 free bytes the save stops with EmptyFileException, which the catch
            // reports as save_not_enough_memory.
            if (freeBytes < 50000L && !hasAccounts) {
                Log.error("ERROR by save");
                throw new EmptyFileException("Temp file is empty.");
            }
            // The catch deletes whatever file tempFile holds at the time, which from here on is
            // the resolved one.
            tempFile = this.activity.resolveFile(tempFile);
            // A zero-length resolved file counts as a failed write and is reported as
            // save_not_enough_memory by the catch below.
            if (tempFile.length() == 0L) {
                Log.error(" ERROR file length==0");
                throw new EmptyFileException("Temp file is empty.");
            }
            this.activity.saveProgressDialog.dismiss();
            // When saveRequested is set, the task ends after dismissing the dialog and leaves the
            // temporary file in place.
            if (!this.activity.saveRequested) {
                final String sourceUri = Uri.fromFile(tempFile).toString();
                final String documentUri = this.activity.documentUri.toString();
                String saveToUri;
                // A non-external document at a temporary path is saved to the file
                // menuItemAction.getSaveFile returns for the document name.
                if (PathUtils.isTemporaryPath(documentUri) && !UriHelper.isExternal(this.activity.documentUri)) {
                    saveToUri = Uri.fromFile(this.activity.menuItemAction.getSaveFile(this.activity.documentName)).toString();
                }
                else if (!this.saveAs) {
                    // For a plain save, a non-empty saveToUri extra on the launching intent
                    // overrides the document URI.
                    final Parcelable parcelableExtra = this.activity.getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
                    if (parcelableExtra != null && !parcelableExtra.toString().equals("")) {
                        saveToUri = parcelableExtra.toString();
                    }
                    else {
                        saveToUri = documentUri;
                    }
                }
                else {
                    saveToUri = documentUri;
                }
                if (this.saveAs) {
                    this.activity.startSaveAsActivity(saveToUri, sourceUri);
                }
                else {
                    final Intent intent = new Intent();
                    // The target component's package is the app's own when
                    // FeatureFlags.hasMXInternal is set, otherwise a fixed external package.
                    intent.setClassName(FeatureFlags.hasMXInternal ? this.activity.getPackageName() : "com.lormelio.mx",
                            "com.lormelio.mx.SaveFileActivity");
                    intent.putExtra("com.lormelio.android.DestinationUri", saveToUri);
                    intent.putExtra("com.lormelio.android.DestinationMimeType", this.activity.getIntent().getType());
                    intent.putExtra("com.lormelio.android.SourceUri", sourceUri);
                    // Request code 5 identifies this save in the activity's result callback.
                    this.activity.startActivityForResult(intent, 5);
                }
            }
        }
        catch (Exception error) {
            Log.error(error);
            if (this.activity.saveProgressDialog != null) {
                this.activity.saveProgressDialog.dismiss();
            }
            if (tempFile != null) {
                tempFile.delete();
            }
            final Message message = new Message();
            message.what = 35;
            if (error instanceof EmptyFileException || error instanceof IOException) {
                message.arg1 = ResourceHelper.getStringId("save_not_enough_memory");
            }
            else if (error instanceof SdCardUnavailableException) {
                message.arg1 = ResourceHelper.getStringId("sdcard_not_available");
            }
            else {
                message.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            }
            this.activity.getHandler().sendMessage(message);
        }
        catch (Throwable throwable) {
            if (this.activity.saveProgressDialog != null) {
                this.activity.saveProgressDialog.dismiss();
            }
            if (tempFile != null) {
                tempFile.delete();
            }
            final Message message = new Message();
            message.what = 35;
            message.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            if (this.activity.handler != null) {
                this.activity.handler.sendMessage(message);
            }
            Log.error(throwable);
        }
    }
}
