package com.lormelio.mx.engine;

import android.net.Uri;

/**
 * The answer to MxEngine.openFile: the file asked for, the file other apps can read (itself when
 * local, else a copy in the file cache served through MxContentProvider), and where a save of it
 * goes.
 */
public class OpenFileResult
{
    private final MxFile originalFile;
    private final MxFile externalFile;
    private final String saveToFolderName;

    public OpenFileResult(final MxFile originalFile, final MxFile externalFile, final String saveToFolderName) {
        this.originalFile = originalFile;
        this.externalFile = externalFile;
        this.saveToFolderName = saveToFolderName;
    }

    public MxFile getOriginalFile() {
        return originalFile;
    }

    public MxFile getExternalFile() {
        return externalFile;
    }

    /**
     * @return the Uri a save of the opened document writes to: the original file
     */
    public Uri getSaveTo() {
        return originalFile.getUri();
    }

    /**
     * @return the folder shown in the "saved to" message for a file that is not local, or null
     */
    public String getSaveToFolderName() {
        return saveToFolderName;
    }
}
