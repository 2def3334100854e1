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

/**
 * Background save: checks storage, resolves the temp copy, then hands it to the save-as flow or to
 * SaveFileActivity. Every failure ends in a message with what 35 to the activity's handler.
 */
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
        final File file = new File(this.activity.getFilesDir(), "accounts.txt");
        // A readable, non-empty accounts array in accounts.txt sets b. A missing file, a parse
        // failure or an empty array leaves b false.
        BufferedReader retrieveOutOfBandAuth = null;
        // with stored accounts the SD card checks below are skipped
        boolean b;
        try {
            if (file.exists()) {
                retrieveOutOfBandAuth = new BufferedReader(new FileReader(file));
                final JSONArray accounts = PathUtils.parseArray(retrieveOutOfBandAuth);
                b = accounts != null && accounts.length() > 0;
            }
            else {
                b = false;
            }
        }
        catch (Exception e) {
            Log.error("ERROR occured in parseAsJSONArray");
            b = false;
        }
        finally {
            // Runs on every path, including when the file does not exist and the reader is still
            // null.
            IoUtils.closeQuietly(retrieveOutOfBandAuth);
        }
        final String toSafeFileName = PathUtils.toSafeFileName(this.activity.documentName);
        File file2 = new File(externalTempDir, toSafeFileName);
        try {
            final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The block size is cast to long before the multiply, so the product is computed in
            // long.
            final long n = statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
            // No blocks on external storage fails with sdcard_not_available unless stored accounts
            // exist.
            if (statFs.getBlockCount() <= 0L && !b) {
                Log.error("ERROR saving: no SD Card");
                throw new SdCardUnavailableException("No SDCard.");
            }
            // Fewer than 50000 free bytes is reported as save_not_enough_memory unless stored
            // accounts exist.
            if (n < 50000L && !b) {
                Log.error("ERROR by save");
                throw new EmptyFileException("Temp file is empty.");
            }
            file2 = this.activity.resolveFile(file2);
            // A zero-length resolved file counts as a failed write and is reported as
            // save_not_enough_memory by the catch below.
            if (file2.length() == 0L) {
                Log.error(" ERROR file length==0");
                throw new EmptyFileException("Temp file is empty.");
            }
            // The progress dialog is closed before another activity is started.
            this.activity.saveProgressDialog.dismiss();
            if (!this.activity.saveRequested) {
                final String string = Uri.fromFile(file2).toString();
                final String string2 = this.activity.documentUri.toString();
                String saveToUri;
                // A temporary, non-external document is saved to a file chosen from its name.
                // Otherwise a plain save prefers a non-empty saveToUri extra, and save-as uses the
                // document URI.
                if (PathUtils.isTemporaryPath(string2) && !UriHelper.isExternal(this.activity.documentUri)) {
                    saveToUri = Uri.fromFile(this.activity.menuItemAction.getSaveFile(this.activity.documentName)).toString();
                }
                else if (!this.saveAs) {
                    final Parcelable parcelableExtra = this.activity.getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
                    if (parcelableExtra != null && !parcelableExtra.toString().equals("")) {
                        saveToUri = parcelableExtra.toString();
                    }
                    else {
                        saveToUri = string2;
                    }
                }
                else {
                    saveToUri = string2;
                }
                if (this.saveAs) {
                    this.activity.startSaveAsActivity(saveToUri, string);
                }
                else {
                    final Intent intent = new Intent();
                    intent.setClassName(FeatureFlags.hasMXInternal ? this.activity.getPackageName() : "com.lormelio.mx",
                            "com.lormelio.mx.SaveFileActivity");
                    intent.putExtra("com.lormelio.android.DestinationUri", saveToUri);
                    intent.putExtra("com.lormelio.android.DestinationMimeType", this.activity.getIntent().getType());
                    intent.putExtra("com.lormelio.android.SourceUri", string);
                    // Request code 5 identifies this save when the result comes back to the
                    // activity.
                    this.activity.startActivityForResult(intent, 5);
                }
            }
        }
        catch (Exception error) {
            Log.error(error);
            if (this.activity.saveProgressDialog != null) {
                this.activity.saveProgressDialog.dismiss();
            }
            // On failure the temp copy is deleted so a partial file is not left behind.
            if (file2 != null) {
                file2.delete();
            }
            final Message obtain2 = new Message();
            obtain2.what = 35;
            // The exception type picks the user message: empty file or IO means not enough memory,
            // no SD card means card unavailable, anything else means the file wasn't saved.
            if (error instanceof EmptyFileException || error instanceof IOException) {
                obtain2.arg1 = ResourceHelper.getStringId("save_not_enough_memory");
            }
            else if (error instanceof SdCardUnavailableException) {
                obtain2.arg1 = ResourceHelper.getStringId("sdcard_not_available");
            }
            else {
                obtain2.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            }
            this.activity.getHandler().sendMessage(obtain2);
        }
        catch (Throwable throwable) {
            if (this.activity.saveProgressDialog != null) {
                this.activity.saveProgressDialog.dismiss();
            }
            if (file2 != null) {
                file2.delete();
            }
            final Message obtain3 = new Message();
            obtain3.what = 35;
            obtain3.arg1 = ResourceHelper.getStringId("file_wasnt_saved");
            if (this.activity.handler != null) {
                this.activity.handler.sendMessage(obtain3);
            }
            Log.error(throwable);
        }
    }
}
