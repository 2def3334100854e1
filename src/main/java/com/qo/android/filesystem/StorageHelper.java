package com.qo.android.filesystem;

import android.content.Context;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * The app's working folders, made under the app's own storage by init: a temp folder, an
 * external temp folder (for files unpacked from archives and print spools), the prototypes of
 * new documents, and the object store that ObjectCache loads from.
 */
public final class StorageHelper
{
    private static String tempDir;
    private static String externalTempDir;
    private static String prototypesDir;
    private static String objectsDir;

    private StorageHelper() {
    }

    /**
     * @param name the folder under the app's storage that holds the working folders
     * @param external true to keep the temp folders on the external storage where it is mounted
     */
    public static synchronized void init(final Context context, final String name, final boolean external) {
        File base = null;
        if (external) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        final File root = new File(base, name);
        File externalBase = context.getExternalCacheDir();
        if (externalBase == null) {
            externalBase = context.getCacheDir();
        }
        tempDir = makeDir(new File(root, "temp"));
        externalTempDir = makeDir(new File(externalBase, name + "_temp"));
        prototypesDir = makeDir(new File(root, "prototypes"));
        objectsDir = makeDir(new File(root, "objects"));
    }

    private static String makeDir(final File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.error("StorageHelper: cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    public static String getTempDir() {
        return tempDir;
    }

    public static String getExternalTempDir() {
        return externalTempDir;
    }

    public static String getPrototypesDir() {
        return prototypesDir;
    }

    /**
     * @return the object serialized under that id in the object store, or null
     */
    public static Object loadObject(final Integer id) {
        if (id == null || objectsDir == null) {
            return null;
        }
        final File file = new File(objectsDir, id.toString());
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        }
        catch (Exception e) {
            Log.error("StorageHelper: cannot load object " + id, e);
            return null;
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                    Log.error(e);
                }
            }
        }
    }
}
