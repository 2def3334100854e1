/*
 * Shows a dialog where the user names an attachment and saves it into the attachment folder. OK
 * and Cancel are handled by listeners that call back into this object. saveWithName trims the name
 * and passes it to saveToFolder, which either hands a new file to saveFile, asks to confirm
 * replacing an existing one, or reports a write-protected folder. saveFile wraps the copy in a
 * thread owned by a progress dialog. notifyResult posts the outcome to the view handler and closes
 * the dialog. A separate static factory reflectively builds a clipboard adapter when its feature
 * flag allows it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.AttachmentSaveOkListener;
import com.qo.android.dialogs.AttachmentSaveCancelListener;
import com.qo.android.dialogs.EnterHidesKeyboardListener;

import java.io.File;
import java.lang.reflect.Constructor;

public final class SaveDialog {
    private Dialog dialog;

    public WorkerProgressDialog progressDialog;

    private Thread saveThread;

    private SaveDialog() {
    }

    public SaveDialog(Context context, String fileBasename, String extension, Uri data, Handler viewHandler) {
        // These fields are declared further down but are assigned here, before any listener can
        // call notifyResult.
        dismissed = false;
        handler = viewHandler;

        dialog = new Dialog(context);
        dialog.setTitle(context.getString(ResourceHelper.getStringId("save_dlg_title")));
        dialog.setContentView(ObjectEntry.inflateLayout(context, "dlg_save"));

        final EditText nameEditor = (EditText) dialog.findViewById(ResourceHelper.getViewId("new_name"));

        // If there are no restrictions on renaming, the shown name
        // also contains the filename extension.
        if (FeatureFlags.hasRestrictionsOnRename) {
            // With restrictions on renaming, only the basename is editable, and the OK listener
            // receives the extension separately.
            nameEditor.setText(fileBasename);
        } else {
            nameEditor.setText(fileBasename + extension);
        }

        Button btn = (Button) dialog.findViewById(ResourceHelper.getViewId("ok_rename"));
        btn.setOnClickListener(new AttachmentSaveOkListener(this, nameEditor, extension, fileBasename, context, data));

        Window window = dialog.getWindow();
        // The listener gets the dialog window so the Enter key can hide the keyboard for it.
        nameEditor.setOnKeyListener(new EnterHidesKeyboardListener(nameEditor, window));

        btn = (Button) dialog.findViewById(ResourceHelper.getViewId("cancel_rename"));
        btn.setOnClickListener(new AttachmentSaveCancelListener(this));
    }

    private boolean dismissed;
    private Handler handler;

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
        dismissed = true;
    }

    public final void notifyResult(final int result, final String message) {
        final Message msg = new Message();
        // The message carries code 49, the result in arg1 and the text in obj, and it is sent
        // before the dialog is dismissed.
        msg.what = 49;
        msg.arg1 = result;
        msg.obj = message;

        handler.sendMessage(msg);
        dismiss();
    }

    public static SamsungClipboard newSamsungClipboard(final Context context) {
        // This throws IllegalStateException when the flag is off, and it also wraps any reflection
        // failure in one, so it never returns null.
        if (!FeatureFlags.hasSamsungClipboard)
            throw new IllegalStateException("SamsungClipboard not available for this version");

        try {
            final Constructor constructor =
                Class.forName("com.qo.android.samsung.clipboard.SamsungClipboardAdapter").getConstructor(Context.class);
            return (SamsungClipboard) constructor.newInstance(context);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public final void saveFile(Context context, Uri src, File fd) {
        String tmpPath = fd.getPath();

        // Save on a separate thread while the progress dialog is shown.
        saveThread = new Thread(new SaveRunnable(this, tmpPath, src, context, fd));
        final Thread newThread = saveThread;
        String message = context.getString(ResourceHelper.getStringId("saving"));
        // saveFile never calls start on the thread itself; it only hands the thread to the
        // progress dialog and to its cancel listener.
        progressDialog = new WorkerProgressDialog(context, message, newThread, true, true);
        progressDialog.setTitle(ResourceHelper.getStringId("app_name1"));
        progressDialog.setCancelListener(new SaveCancelListener(this, newThread));

        progressDialog.show();
    }

    public final void saveWithName(Context context, Uri data, String newName) {

        // Trim whitespace from filenames, sometimes the user has a space too much
        // at the end of the filename.
        String saveFilename = newName.trim();
        saveToFolder(saveFilename, context, data);
    }

    public final boolean saveToFolder(String filename, Context context, Uri data) {
        boolean handled = false;
        String folderRoot = PathUtils.attachmentFolder(context);
        File folder = new File(folderRoot);
        // The return value of mkdirs is not checked; the canWrite test that follows decides, and
        // it also covers a folder that already existed.
        folder.mkdirs();
        if (folder.canWrite()) {
            File fd = new File(folder, filename);
            // A new file is saved at once. An existing one only opens a confirmation dialog and
            // leaves handled false, so "a.pdf" already present returns false.
            if (!fd.exists()) {
                saveFile(context, data, fd);
                handled = true;
            } else {
                handled = false;
                DialogBuilder builder = ColorPickerHolder.createDialogBuilder(context);
                Dialog alert =
                    builder.setTitle(ResourceHelper.getStringId("Do_you_want_to_replace"))
                           .setPositiveButton(android.R.string.ok, new ReplaceConfirmListener(this, context, data, fd))
                           .setNegativeButton(ResourceHelper.getStringId("format_cancel"), new ReplaceCancelListener(this)).create();
                alert.show();
            }
        } else {
            // An unwritable folder shows an alert and still returns true, so false means only that
            // replacing a file is awaiting confirmation.
            DialogBuilder builder = ColorPickerHolder.createDialogBuilder(context);
            Dialog alert =
                builder.setTitle(ResourceHelper.getStringId("folder_attachments_is_write_protected"))
                       .setPositiveButton(android.R.string.ok, new WriteProtectedListener(this)).create();
            alert.show();
            handled = true;
        }
        return handled;
    }
}
