package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.base.ResourceHelper;

import java.io.File;
import java.io.InputStream;

/**
 * Opens documents for the dispatcher in the editor of their type and hands the editors' results on.
 * Request codes: 2 a document chosen in the dispatcher's file list, 3 a document viewed from another
 * app (the dispatcher's onActivityResult reads them so).
 */
public final class DocumentHandler
{
    private Activity activity;

    public DocumentHandler(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the document the dispatcher was started to view.
     */
    public void resume() {
        final Intent intent = activity.getIntent();
        final Uri uri = intent.getData();
        openDocument(uri == null ? null : uri.toString(), 3, intent);
    }

    /**
     * Starts the editor for the document's type; a document that can't be read shows "document
     * cannot be opened" and, once that is dismissed, is handled as a closed editor.
     * @param data the intent the document came with: its type and extras go on to the editor
     */
    public void openDocument(final String documentPath, final int requestCode, final Intent data) {
        Uri uri = null;
        String type = null;
        String editor = null;
        if (documentPath != null) {
            uri = Uri.parse(documentPath);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(documentPath));
            }
            type = data != null && data.getType() != null ? data.getType() : MimeHelper.getMimeType(documentPath);
            editor = getEditor(type);
        }
        if (editor == null || !isReadable(uri)) {
            final AlertBuilder builder = new AlertBuilder(activity);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setMessage(ResourceHelper.getStringId("document_cannot_be_opened"));
            final Dialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface d) {
                    handleResult(requestCode, requestCode == 3 ? (Runnable) new ErrorCallback(activity) : new FilePickerCallback(activity));
                }
            });
            dialog.show();
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        if (data != null && data.getExtras() != null) {
            intent.putExtras(data.getExtras());
        }
        intent.setDataAndType(uri, type);
        if ("file".equals(uri.getScheme())) {
            // the editors take a local document's path from this extra
            intent.putExtra("document", uri.getPath());
        }
        intent.setClassName(activity, editor);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An editor has closed (or the dispatcher is closing, with no callback): the callback says what
     * follows.
     */
    public void handleResult(final int requestCode, final Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    private static String getEditor(final String type) {
        if (MimeHelper.isWordProcessing(type)) {
            return "com.qo.android.quickword.Quickword";
        }
        if (MimeHelper.isSpreadsheet(type)) {
            return "com.qo.android.quicksheet.Quicksheet";
        }
        if (MimeHelper.isPresentation(type)) {
            return "com.qo.android.quickpoint.Quickpoint";
        }
        return null;
    }

    private boolean isReadable(final Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).canRead();
        }
        try {
            final InputStream in = activity.getContentResolver().openInputStream(uri);
            in.close();
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
}
