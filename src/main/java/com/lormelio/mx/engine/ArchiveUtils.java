package com.lormelio.mx.engine;

import android.net.Uri;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.lormelio.mx.exceptions.FileNotFoundException;

/**
 * Zip archives on the local storage, browsed as folders. An entry's Uri is the archive's file Uri
 * followed by the entry's path: file:///sdcard/a.zip/docs/b.doc.
 */
public final class ArchiveUtils
{
    private ArchiveUtils() {
    }

    /**
     * @return true when the Uri names a zip archive itself
     */
    public static boolean isArchive(final Uri uri) {
        final String path = uri.getPath();
        return "file".equals(uri.getScheme()) && path != null && path.toLowerCase(Locale.US).endsWith(".zip");
    }

    /**
     * @return true when the Uri names a file or folder inside a zip archive
     */
    public static boolean isArchiveEntry(final Uri uri) {
        return "file".equals(uri.getScheme()) && getArchive(uri) != null;
    }

    /**
     * @return the archive that holds the entry, or null when the Uri is not inside one
     */
    static File getArchive(final Uri uri) {
        final List<String> segments = uri.getPathSegments();
        String path = "";
        for (int i = 0; i < segments.size() - 1; i++) {
            path += "/" + segments.get(i);
            if (path.toLowerCase(Locale.US).endsWith(".zip") && new File(path).isFile()) {
                return new File(path);
            }
        }
        return null;
    }

    /**
     * @return the entry's path inside its archive, without a leading or trailing slash
     */
    private static String getEntryName(final Uri uri, final File archive) {
        String name = uri.getPath().substring(archive.getPath().length() + 1);
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * Lists a folder of an archive: the archive itself (its top) or a folder inside it.
     */
    static MxFile[] list(final Uri uri) throws IOException {
        File archive = getArchive(uri);
        String prefix = "";
        if (archive == null) {
            archive = new File(uri.getPath());
        }
        else {
            prefix = getEntryName(uri, archive) + "/";
        }
        final Uri archiveUri = Uri.fromFile(archive);
        final Map<String, MxFile> children = new LinkedHashMap<String, MxFile>();
        final ZipFile zip = new ZipFile(archive);
        try {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                final ZipEntry entry = e.nextElement();
                if (!entry.getName().startsWith(prefix) || entry.getName().length() == prefix.length()) {
                    continue;
                }
                final String rest = entry.getName().substring(prefix.length());
                final int slash = rest.indexOf('/');
                final String name = slash < 0 ? rest : rest.substring(0, slash);
                if (!children.containsKey(name)) {
                    final boolean directory = slash >= 0;
                    children.put(name, new MxFile.Builder()
                            .setUri(archiveUri.buildUpon().appendEncodedPath(Uri.encode(prefix + name, "/")).build())
                            .setName(name).setDirectory(directory)
                            .setSize(Long.valueOf(directory ? 0L : entry.getSize()))
                            .setModified(new Date(entry.getTime())).build());
                }
            }
        }
        finally {
            zip.close();
        }
        return children.values().toArray(new MxFile[children.size()]);
    }

    /**
     * Opens an entry for reading; closing the stream closes the archive.
     */
    static InputStream open(final Uri uri) throws IOException {
        final File archive = getArchive(uri);
        final ZipFile zip = new ZipFile(archive);
        final ZipEntry entry = zip.getEntry(getEntryName(uri, archive));
        if (entry == null || entry.isDirectory()) {
            zip.close();
            throw new FileNotFoundException(uri.toString());
        }
        return new FilterInputStream(zip.getInputStream(entry)) {
            @Override
            public void close() throws IOException {
                zip.close();
            }
        };
    }
}
