package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts the home screen and the file list with the extras they read, and reads the document a
 * file list hands back.
 */
public final class HomeScreenExtras
{
    private static final String FILE_LIST = "com.lormelio.mx.FileSystemListActivity";

    private HomeScreenExtras() {
    }

    /**
     * The file list's extras for a set of types: its "filter".
     */
    public static Bundle createExtras(final Context context, final ArrayList mimeTypes) {
        final Bundle extras = new Bundle();
        if (mimeTypes != null) {
            extras.putStringArray("filter", (String[]) mimeTypes.toArray(new String[mimeTypes.size()]));
        }
        return extras;
    }

    /**
     * The dispatcher's first screen. A first launch (extra "firstLaunch") reaches the home screen and
     * the dispatcher closes; otherwise the file list in folder path is started for result (request
     * code 1), as a picker returning its choice when the dispatcher was started for GET_CONTENT.
     */
    public static void startFileList(final Activity activity, final String path, final Bundle extras, final boolean modeExternalPicker, final boolean newTaskLaunch) {
        final Intent source = activity.getIntent();
        final boolean picker = Intent.ACTION_GET_CONTENT.equals(source.getAction());
        final Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (FeatureFlags.hasHomeScreen && !picker && extras != null && extras.getBoolean("firstLaunch")) {
            intent.setClassName(activity, "com.lormelio.mx.home_screen.HomeActivity");
            if (newTaskLaunch) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        intent.setClassName(activity, FILE_LIST);
        if (picker) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(Uri.fromFile(new File(path)), source.getType());
        } else {
            intent.setData(Uri.fromFile(new File(path)));
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Starts the file list showing the given types; the activity's own extras go along.
     */
    public static void launch(final Activity activity, final ArrayList mimeTypes, final Bundle extras, final boolean forResult, final boolean newTask) {
        final Intent intent = new Intent();
        intent.setClassName(activity, FILE_LIST);
        intent.putExtras(activity.getIntent());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtras(createExtras(activity, mimeTypes));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (forResult) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * @return the document a file list or editor handed back (its data, else its "documentPath"
     * extra), or null
     */
    public static String getDocumentPath(final Intent data) {
        if (data == null) {
            return null;
        }
        return data.getData() != null ? data.getData().toString() : data.getStringExtra("documentPath");
    }
}
