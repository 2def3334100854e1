/*
 * Pastes the files held in the application clipboard into a destination folder given as a Uri
 * string. When the first file is a plain file going back into its own source folder, it asks
 * before overwriting. Otherwise, or once Overwrite is pressed, startPaste runs the engine's
 * copyTo, which moves instead of copying when the clipboard holds a cut. PasteResponseListener
 * finishes the activity, and recoverable errors come back through onSignalError.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.qo.logger.Log;
import com.lormelio.mx.FileProgressListener.ErrorHandlerInterface;
import com.lormelio.mx.engine.MxEngine.Request;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxResponseListener;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.engine.UriComparator;
import com.lormelio.mx.util.Util;

/**
 * Paste the contents of the mx explorer clipboard into a folder
 */
public class PasteActivity extends Activity implements ErrorHandlerInterface {
    static final String TAG = PasteActivity.class.getSimpleName();
    
    /**
     * A snapshot of the clipboard contents taken in onCreate. startPaste and onSignalError read
     * this array, not the clipboard.
     */
    private MxFile[] files;
    private Uri destination;
    
    /**
     * The folder travels as a String extra and is parsed back into a Uri in onCreate.
     */
    public static void startActivityForResult(Activity context, Uri currentFolder, int requestCode) {
        Intent intent = new Intent(context, PasteActivity.class);
        intent.putExtra("destination", currentFolder.toString());
        context.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        destination = null;
        String uriString = getIntent().getStringExtra("destination");
        if (uriString == null) {
            Log.e(TAG, "Must pass destination URI in String extra destination");
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else {
            destination = Uri.parse(uriString);
        }
        
        Clipboard clipboard = ((MxApplication) getApplication()).getClipboard();
        files = clipboard.getFiles();
        Uri oldFolder = clipboard.getSourceFolder();
        
        // Source and destination folders are the same: ask before overwriting
        if (oldFolder != null && UriComparator.equals(oldFolder, destination) 
        		&& files.length > 0 && !files[0].isDirectory()) {
        	AlertDialog.Builder dialogBld = new AlertDialog.Builder(this);
        	dialogBld.setTitle(R.string.dlg_title_generic_error);
        	dialogBld.setMessage(getString(R.string.error_file_already_exists_format, files[0].getName()));
        	dialogBld.setNegativeButton(android.R.string.cancel, new PasteActivityCancelClickListener(this));
        	dialogBld.setPositiveButton(R.string.button_overwrite, new PasteActivityOverwriteClickListener(this));
        	dialogBld.setOnKeyListener(Util.getSearchConsumeKeyListener());
        	AlertDialog dialog = dialogBld.create();
        	dialog.show();
        } else {
            startPaste();
        }
    }
    
    /**
     * Reached either from onCreate or from the Overwrite button, and both paths use the files read
     * in onCreate.
     */
    final void startPaste() {
        Clipboard clipboard = ((MxApplication) getApplication()).getClipboard();
        int stringId;

        boolean cut = clipboard.filesWereCut();
		if (cut) {
			stringId = R.string.dlg_moving_file_format;
		} else {
			stringId = R.string.dlg_copying_file_format;
		}

        // The title format receives an empty string in place of the file name, and the progress
        // listener is given the same stringId.
        String title = String.format(getString(stringId),"");
        ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        progressDialog.setTitle(title);


        MxResponseListener listener =
            new PasteResponseListener(this, clipboard, progressDialog);
        FileProgressListener progressListener = new FileProgressListener(this, progressDialog, stringId,
                R.string.progress_format,
                R.string.error_paste_could_not_paste,
                R.string.progress_format_indeterminate,
                this);

        progressDialog.show();
        // For a non-empty list, the listener is primed with -1 as the total and the first name at
        // 0 before the engine reports anything.
        if (files.length > 0) {
            progressListener.init(-1L);
            progressListener.update(files[0].getName(), 0L);
        }
        // Reads filesWereCut again here. The clipboard is only cleared by PasteResponseListener
        // after a successful paste.
        Request request = ((MxApplication)getApplication()).getEngine().copyTo(
                files, destination, clipboard.filesWereCut(), listener, progressListener);
        progressDialog.setOnCancelListener(new PasteActivityCancelListener(this,request));
    }

    @Override
    public void onSignalError(RecoverableError e) {
        // The boolean tells the dialog whether more than one file is being pasted.
        ErrorHandler.showRecoverableErrorDialog(this, e.getException(),
                getString(R.string.error_paste_could_not_paste), files.length > 1,
                new PasteActivityErrorDisplayListener(this, e));
    }

    /**
     * Static so that PasteResponseListener can show the same error dialog. Its dismiss listener
     * decides how the activity ends.
     */
    static void showPasteErrorDialog(PasteActivity activity, Exception e) {
        ErrorHandler.showErrorDialog(activity,
                e, activity.getString(R.string.error_paste_could_not_paste),
                new PasteActivityErrorDismissListener(activity, e));
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

}
