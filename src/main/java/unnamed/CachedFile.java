/*
 * Wraps java.io.File so that each path string is computed once and kept, and classifies the
 * normalized path against PathUtils.Prefixes_int into a type code that steers every override. A
 * path that matches no prefix gets -1 and acts as a virtual top root: its path strings are empty
 * and listing it yields the default roots selected by the feature flags. An exact prefix match
 * gets the index plus 1000, and a path under a prefix gets the plain index. The getters strip the
 * mount prefix through PathUtils, and listings rebuild each child as a new CachedFile so children
 * are classified the same way.
 */
package unnamed;

import android.content.Context;

import com.qo.logger.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A File that caches its path strings and maps the known root prefixes
 * to virtual root entries.
 */
public final class CachedFile extends File {

    /**
     * Generated.
     */
    private static final long serialVersionUID = -1124684602010297262L;
    /**
     * Fixed at construction: -1 for no prefix, the prefix index for a path under a prefix, and
     * index + 1000 for a path equal to a prefix.
     */
    private final int type;

    /**
     * These fields are lazily filled caches for the getters, where null means not yet computed;
     * renameTo resets them to null.
     */
    private String parent = null;
    private String path = null;
    private String canonicalPath = null;
    private String absolutePath = null;
    private String name = null;
    private String extension = null;
    
    public CachedFile(String filename) {
        // The filename is normalized before super sees it, and the normalized value is the one
        // that gets classified.
        super(filename = PathUtils.normalize(filename));
        // With the flag set, every "/media" path takes its type from findMediaIndex instead of
        // prefixType.
        if (FeatureFlags.hasHPSDCardRoot && filename.startsWith("/media")) {
            type = findMediaIndex(filename);
        } 
        else {
            type = prefixType(filename);
        }
    }

    /**
     * Specialized for scanning paths starting with /media/...
     * @param absolutePath
     * @return index of the first prefix starting with "media", or 0 if there is none.
     */
    private static int findMediaIndex(String absolutePath) {
        // It returns the plain index and never adds 1000, so the exact-root shortcut in
        // isDirectory does not apply to media paths.
        if (absolutePath.startsWith("/media")) {
            int i;
            for (i = 0; i < PathUtils.Prefixes_int.length; i++) {
                if (PathUtils.Prefixes_int[i].startsWith("media"))
                    return i;
            }
        }
        return 0;
    }

	/**
	 * Prefixes_ext[1] always comes first, followed by entries 5, 2, 6 and 0 in that order when
	 * their flags are set, so the result has one to five roots.
	 */
	private static File[] defaultRoots() {
        final ArrayList<CachedFile> roots;
    	roots = new ArrayList(2);
        roots.add(new CachedFile(PathUtils.Prefixes_ext[1]));
        if (FeatureFlags.hasHPSDCardRoot) {
            roots.add(new CachedFile(PathUtils.Prefixes_ext[5]));
        }

        if (FeatureFlags.hasPhoneMemoryRoot) {
            roots.add(new CachedFile(PathUtils.Prefixes_ext[2]));
        }
        if (FeatureFlags.hasHTCFilePicker) {
            roots.add(new CachedFile(PathUtils.Prefixes_ext[6]));
        }
        if (FeatureFlags.hasRecents) {
            roots.add(new CachedFile(PathUtils.Prefixes_ext[0]));
        }
        return roots.toArray(new CachedFile[roots.size()]);
    }

    private static int prefixType(String filename) {

        int i;
        // Prefixes are tried in array order and the first one that passes any of the four tests
        // wins. For example, a filename equal to Prefixes_int[0] ignoring case returns 1000, while
        // Prefixes_int[0] + "/x" returns 0. The exact tests ignore case and the prefix tests do
        // not.
        for (i = 0; i < PathUtils.Prefixes_int.length; i++) {
            // This allows smart path finders to drop the '/'.
            if (filename.equalsIgnoreCase(PathUtils.Prefixes_int[i]))
                return i + 1000;
            if (filename.startsWith(PathUtils.Prefixes_int[i]))
                return i;
            if (filename.equalsIgnoreCase("/" + PathUtils.Prefixes_int[i]))
                return i + 1000;
            if (filename.startsWith("/" + PathUtils.Prefixes_int[i]))
                return i;
        }
        return -1;
    }
    
    public final long getSize() {
        return computeSize(this);
    }

    /**
     * A plain file returns its own length, and a directory sums its children recursively. A
     * directory that cannot be listed (listFiles returns null) adds 0.
     */
    public final long computeSize(File file) {
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child.isFile()) {
                        size += child.length();
                    } else {
                        size += computeSize(child);
                    }
                }
            }
        }
        return size;
    }

    public final boolean deleteAndNotify(Context context) {
        // Notify about the deletion only when it succeeded.
        boolean status = super.delete();
        if (status) PathUtils.notifyDeleted(context, this);
        return status;
    }

    @Override
    public final boolean delete() {
        // Every call to this override logs an error, yet it still deletes, and it sends no
        // notification.
        Log.error("Please don't use this method, use delete(context) instead.");
        return super.delete();
    }
    
    @Override
    public final String getAbsolutePath() {
        String result = absolutePath;
        if (result != null) return absolutePath;
        // Only the root's empty string is stored in the cache; for any other type the value comes
        // from super on each call.
        if (type == -1)
            result = absolutePath = "";
        else
            result = super.getAbsolutePath();
        return result;
    }

    @Override
    public final String getCanonicalPath() throws IOException {
        String result = canonicalPath;
        if (result != null) return canonicalPath;
        // An IOException from super propagates before anything is cached, so the next call tries
        // again.
        if (type == -1)
            result = canonicalPath = "";
        else
            result = canonicalPath = PathUtils.stripMountPrefix(super.getCanonicalPath());
        return result;
    }

    @Override
    public final String getName() {
        String result = name;
        if (result != null) return name;
        // The display name is derived from both the raw file name and the type, so it can differ
        // by prefix class.
        return result = name = PathUtils.displayName(super.getName(), type);
    }

    @Override
    public final String getParent() {
        String result = parent;
        if (result != null) return parent;
        if (type == -1) {
            result = parent = "";
            return result;
        }
        
        // A root whose parent lies outside of it reports "/" as its parent.
        else {
            String parentPath = super.getParent();
            // The parent is classified on its own to tell whether it still lies under the same
            // prefix as this file.
            int parentType = prefixType(parentPath);
            if (type == 2 && parentType != type) {
                return result = parent = "/";
            }
            // Strip the mount prefix of the parent.
            parentPath = PathUtils.stripMountPrefix(parentPath);
            if (FeatureFlags.hasHPSDCardRoot && parentPath.equals("/media")) 
                // Under /media the parent is the top root.
                result = parent = "/";
            else
                result = parent = parentPath;
        }
        return result;
    }

    @Override
    public final String getPath() {
        String result = path;
        if (result != null) return path;
        if (type == -1)
            result = path = "";
        else
            result = path = PathUtils.stripMountPrefix(super.getPath());
        return result;
    }

    /**
     * Exact matches of prefix indexes 3 and above are not in the shortcut and depend on
     * super.isDirectory().
     */
    @Override
    public final boolean isDirectory() {
        // Exact root prefixes (prefix index + 1000) count as directories.
        return type == 1001 ||
                type == 1000 ||
                type == 1002 || super.isDirectory();
    }
    
    @Override
    public final File[] listFiles() {
        // A null FilenameFilter makes super.list return every name.
        return listFiles((FilenameFilter) null);
    }
    
    @Override
    public final File[] listFiles(FileFilter filter) {
        // The root lists the default roots whatever filter is passed.
        if (type == -1)
            return defaultRoots();
        // Both failure cases return null rather than an empty array, so callers must check for
        // null.
        if (!isDirectory()) {
            Log.error("Requested list of a file or directory not accessible!");
            return null;
        }
        final File[] list = super.listFiles(filter);
        if (list == null) {
            Log.error("Directory not accessible");
            return null;
        }
        CachedFile[] filesCached = new CachedFile[list.length];
        // Children are built from super.getPath(), the unstripped path, so each child keeps its
        // mount prefix and is classified again in its constructor.
        String theAbsolutePath = super.getPath() + "/";
        for (int i = 0; i < list.length; i++)
            filesCached[i] = new CachedFile(theAbsolutePath + list[i].getName());
        return filesCached;
    }
    
    @Override
    public final File[] listFiles(FilenameFilter filter) {
        if (type == -1)
            return defaultRoots();
        if (!isDirectory()) {
            Log.error("Requested list of a file or directory not accessible!");
            return null;
        }
        final String[] list = super.list(filter);
        if (list == null) {
            Log.error("Directory not accessible");
            return null;
        }
        CachedFile[] filesCached = new CachedFile[list.length];
        String theAbsolutePath = super.getPath() + "/";
        for (int i = 0; i < list.length; i++)
            filesCached[i] = new CachedFile(theAbsolutePath + list[i]);
        return filesCached;
    }
    
    @Override
    public final boolean renameTo(File file) {
        // Caches are cleared only when the rename succeeded, so the next getter call recomputes
        // them.
        final boolean renamed = super.renameTo(file);
        if (renamed) {
            extension = null;
            absolutePath = null;
            canonicalPath = null;
            name = null;
            path = null;
            parent = null;
        }
        return renamed;
    }
}
