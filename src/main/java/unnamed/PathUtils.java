package unnamed;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lormelio.mx.MxApplication;

/**
 * Path helpers.
 */
public final class PathUtils
{
    private PathUtils() {
    }

    /**
     * @return the media store Uri of the file at that path, or null when the media store doesn't
     *         hold it
     */
    public static Uri getMediaUri(final Context context, final String path) {
        final Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(files, new String[] { MediaStore.MediaColumns._ID },
                    MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        }
        catch (RuntimeException e) {
            // no media store
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return true when the system reports that it is low on memory
     */
    public static boolean isLowMemory() {
        final Context context = MxApplication.getInstance();
        if (context == null) {
            return false;
        }
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.lowMemory;
    }
}
