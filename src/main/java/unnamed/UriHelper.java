package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

/**
 * What a document's URI stands for: a local file shared through the app's own provider, a file on
 * the external storage, and the name to show for it.
 */
public final class UriHelper {
    private UriHelper() {
    }

    /**
     * A content: URI of the app's provider whose first segment is a file: URI.
     */
    public static boolean isLocalFileUri(Uri uri) {
        return "content".equals(uri.getScheme()) && uri.getAuthority() != null
                && uri.getAuthority().startsWith("com.lormelio.mx") && uri.getPathSegments().size() > 0
                && uri.getPathSegments().get(0).startsWith("file://");
    }

    public static boolean isExternal(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null
                && uri.getPath().startsWith(Environment.getExternalStorageDirectory().getPath() + "/");
    }

    /**
     * The provider's display name, else the URI's last segment, else "".
     */
    public static String getDisplayName(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            name = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "" : name;
    }
}
