package unnamed;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.lormelio.mx.MxApplication;
import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Paths of the app: the storage roots the file views start from (Prefixes_ext as paths, Prefixes_int
 * without their leading slash: 0 recent documents, 1 SD card, 2 phone memory, 3 the old SD card
 * mount, 4 storage, 5 media, 6 the HTC root), the attachments folder, display forms of paths.
 */
public final class PathUtils {
    public static final String[] Prefixes_ext = {"/recent", "/sdcard", "/phone", "/mnt/sdcard", "/storage", "/media", "/htc"};
    public static final String[] Prefixes_int = {"recent", "sdcard", "phone", "mnt/sdcard", "storage", "media", "htc"};
    /** Names shown for the roots 0, 1 and 2. */
    private static final String[] rootNames = new String[3];
    /** Below this many free bytes the storage counts as full. */
    private static final long MIN_FREE_BYTES = 50000L;

    private PathUtils() {
    }

    /**
     * Points the SD card root at this device's external storage and reads the roots' names.
     */
    public static void init(Context context) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        Prefixes_ext[1] = sdcard;
        Prefixes_int[1] = sdcard.substring(1);
        String[] names = {"text_recent_docs", "storage_external", "root_phone"};
        for (int i = 0; i < names.length; i++) {
            rootNames[i] = context.getString(ResourceHelper.getStringId(names[i]));
        }
    }

    /**
     * One slash between names and none at the end; a "scheme://" start is kept.
     */
    public static String normalize(String path) {
        String result = path.replaceAll("(?<!:)/{2,}", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * The root's name for a root (type of 1000 and up), else the name itself.
     */
    public static String displayName(String name, int type) {
        if (type >= 1000 && type - 1000 < rootNames.length && rootNames[type - 1000] != null) {
            return rootNames[type - 1000];
        }
        return name;
    }

    /**
     * "/mnt/sdcard/a" is "/sdcard/a".
     */
    public static String stripMountPrefix(String path) {
        if (path != null && (path.startsWith("/mnt/sdcard/") || path.equals("/mnt/sdcard"))) {
            return path.substring(4);
        }
        return path;
    }

    /**
     * The path as users see it: the external storage shows as /sdcard.
     */
    public static String toDisplayPath(String path) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        path = stripMountPrefix(path);
        if (path.startsWith(sdcard + "/") && !sdcard.equals("/sdcard")) {
            return "/sdcard" + path.substring(sdcard.length());
        }
        return path;
    }

    /**
     * The extension with its dot ("a.docx" gives ".docx", "a." gives "."), or "" without one.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        if (dot == -1 || name.indexOf('/', dot) != -1) {
            return "";
        }
        return name.substring(dot);
    }

    public static String toSafeFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /**
     * Where attachments (documents that came from another app) are saved.
     */
    public static String attachmentFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "Attachments").getPath();
    }

    /**
     * Where a copy of an attachment saved in place is written.
     */
    public static String getExportDir(Context context) {
        return attachmentFolder(context);
    }

    /**
     * Attachments (content: URIs of other apps) can't be written back and are saved as copies.
     */
    public static boolean needsExport(String uri) {
        return uri.startsWith("content:");
    }

    /**
     * True for attachments and for files in the app's temp folders.
     */
    public static boolean isTemporaryPath(String uri) {
        String temp = StorageHelper.getTempDir();
        String externalTemp = StorageHelper.getExternalTempDir();
        return needsExport(uri) || (temp != null && uri.contains(temp)) || (externalTemp != null && uri.contains(externalTemp));
    }

    public static boolean isStorageFull() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() < MIN_FREE_BYTES;
    }

    public static JSONArray parseArray(BufferedReader reader) throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
        }
        return new JSONArray(text.toString());
    }

    /**
     * Tells the media scanner (and so other apps' lists) that the file is gone.
     */
    public static void notifyDeleted(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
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
