package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.MxContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.IoUtils;

/**
 * Local copies of opened files that are not plain local files (archive entries, remote files),
 * kept in the app's cache folder under a name made from the file's Uri. MxContentProvider serves
 * them to other apps.
 */
public class FileCache
{
    private final File dir;

    public FileCache(final Context context) {
        dir = new File(context.getCacheDir(), "mx_files");
    }

    private File fileFor(final Uri uri) {
        return new File(new File(dir, Integer.toHexString(uri.toString().hashCode())), uri.getLastPathSegment());
    }

    /**
     * @return the local copy of the file with that Uri, or null when there is none
     */
    public File get(final Uri uri) {
        final File file = fileFor(uri);
        return file.isFile() ? file : null;
    }

    /**
     * Copies the stream as the local copy of the file and closes it.
     *
     * @return the copy as a file other apps read through MxContentProvider
     */
    public MxFile put(final MxFile file, final InputStream in, final ProgressListener progressListener)
            throws IOException {
        final File copy = fileFor(file.getUri());
        copy.getParentFile().mkdirs();
        final OutputStream out = new FileOutputStream(copy);
        try {
            MxEngine.copyStream(in, out, file.getName(), progressListener);
        }
        finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
        }
        return new MxFile.Builder(file).setUri(MxContentProvider.getContentUriFromMxUri(file))
                .setSize(Long.valueOf(copy.length())).build();
    }
}
