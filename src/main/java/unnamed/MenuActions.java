package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;
import java.io.IOException;

/**
 * What the editors' menu items do: about, updates, register, help, new document, go to, and the
 * places to go after a save.
 */
public class MenuActions {
    /** Message to the editor's handler: go to the item in arg1 (0 is the first). */
    public static final int MSG_GO_TO = 60;

    protected final OfficeActivity activity;

    public MenuActions(OfficeActivity activity) {
        this.activity = activity;
    }

    public void showAbout() {
        new AboutDialog(activity).show();
    }

    public void checkForUpdates(android.view.View mainView) {
        NetworkHelper.checkForUpdates(false, activity);
    }

    public void showRegister() {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lormelio.mx.register.RegisterActivity");
        activity.startActivity(intent);
    }

    public void showHelp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(ResourceHelper.getStringId("QO_HELP_URL")))));
    }

    /**
     * Opens a new, empty document of the editor's type (from an empty prototype file) that is saved
     * as a new file in folder.
     */
    public void newDocument(OfficeActivity activity, String folder) throws IOException {
        File prototype = new File(StorageHelper.getPrototypesDir(), "new" + PathUtils.getExtension(activity.documentName));
        prototype.createNewFile();
        Intent intent = new Intent(activity, activity.getClass());
        intent.setDataAndType(Uri.fromFile(prototype), activity.getIntent().getType());
        intent.putExtra("document", prototype.getPath());
        intent.putExtra("documentNew", folder + "/" + prototype.getName());
        activity.startActivity(intent);
    }

    /**
     * The file in the attachments folder that a document of that name is saved to.
     */
    public CachedFile getSaveFile(String name) {
        return new CachedFile(PathUtils.attachmentFolder(activity) + "/" + PathUtils.toSafeFileName(name));
    }

    public static void openFolder(String saveFolder, Activity activity, String parent) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lormelio.mx.FileSystemListActivity");
        intent.setData(Uri.fromFile(new File(saveFolder != null ? saveFolder : parent)));
        activity.startActivity(intent);
    }

    public static void openDocument(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.qo.android.lormelio.LormelioDispatcher");
        activity.startActivity(intent);
    }

    /**
     * Asks for a number (page, cell row or slide) and tells the editor's handler MSG_GO_TO.
     */
    public static void showGoTo(final OfficeActivity activity) {
        final EditText number = new EditText(activity);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertBuilder(activity).setTitle(ResourceHelper.getStringId("menu_goto_title")).setView(number)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.handler.obtainMessage(MSG_GO_TO, Integer.parseInt(number.getText().toString()) - 1, 0).sendToTarget();
                        } catch (NumberFormatException e) {
                            Log.error("go to", e);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }
}
