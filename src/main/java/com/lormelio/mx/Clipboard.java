package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

/**
 * The file manager's clipboard: the files copied or cut, and the folder they come from.
 */
public class Clipboard
{
    private MxFile[] files = new MxFile[0];
    private Uri sourceFolder;
    private boolean cut;

    /**
     * @param sourceFolder the folder of the files, or null for the folder of the first one
     */
    public synchronized void copy(final Uri sourceFolder, final MxFile[] files) {
        set(sourceFolder, files, false);
    }

    public synchronized void cut(final Uri sourceFolder, final MxFile[] files) {
        set(sourceFolder, files, true);
    }

    private void set(final Uri sourceFolder, final MxFile[] files, final boolean cut) {
        this.files = files;
        this.cut = cut;
        if (sourceFolder == null && files.length > 0) {
            final String uri = files[0].getUri().toString();
            this.sourceFolder = Uri.parse(uri.substring(0, uri.lastIndexOf('/')));
        }
        else {
            this.sourceFolder = sourceFolder;
        }
    }

    /**
     * @return the files on the clipboard; never null
     */
    public synchronized MxFile[] getFiles() {
        return files;
    }

    public synchronized Uri getSourceFolder() {
        return sourceFolder;
    }

    public synchronized boolean filesWereCut() {
        return cut;
    }

    public synchronized void clear() {
        set(null, new MxFile[0], false);
    }
}
