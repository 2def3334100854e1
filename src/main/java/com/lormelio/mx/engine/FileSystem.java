package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.engine.remote.Account;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

/**
 * One source of files for the engine (the local storage, the recent documents, an account's
 * remote storage), addressed by Uris under its root. The engine calls it off the main thread.
 */
public interface FileSystem
{
    /**
     * What the file list may do with a file (getCapabilities) or in a folder
     * (getContainerCapabilities).
     */
    enum Capability {
        COPY, CUT, SEND, PASTE
    }

    boolean canRequestChildren(MxFile file);

    void clearListingCache(Uri uri);

    /**
     * Copies (or moves) the file or folder into the folder destinationUri of destination.
     */
    void copyTo(MxFile file, Uri destinationUri, FileSystem destination, boolean newThread, boolean isMove,
            ProgressListener progressListener) throws IOException;

    void createArchive(MxFile[] files, Uri destDir, String archiveName, ProgressListener progressListener)
            throws IOException;

    /**
     * Writes the stream as a new file named by info in the folder uri.
     *
     * @param cleanUp true to close the stream at the end
     * @return the new file's Uri
     */
    Uri createFile(Uri uri, FileInfo info, InputStream inputStream, boolean cleanUp,
            ProgressListener progressListener, boolean overwrite) throws IOException;

    Uri createFolder(Uri uri, String folderName, Date created, boolean hidden) throws IOException;

    void delete(Uri uri, String name) throws IOException;

    void delete(MxFile file) throws IOException;

    void doSearch(Uri uri, String query, SearchListener searchListener) throws IOException;

    boolean fileExists(Uri uri) throws IOException;

    Account getAccount();

    EnumSet getCapabilities(Uri uri);

    EnumSet getContainerCapabilities(Uri uri);

    int getIconResourceId();

    FileSystemInfo getInfo();

    String getName();

    Uri getParent(Uri child);

    Uri getRoot();

    Bitmap getThumbnail(MxFile file, int targetW, int targetH);

    boolean handlesUri(Uri uri);

    OpenFileResult openFile(MxFile file, ProgressListener progressListener) throws IOException;

    MxEngine.RenameResult rename(Uri uri, String renameValue, boolean overwrite) throws IOException;

    Uri replaceFile(Uri uri, FileInfo fileInfo, InputStream inputStream, ProgressListener progressListener)
            throws IOException;

    MxFile[] requestChildren(Uri uri) throws IOException;

    Bitmap requestIcon();

    void share(Context context, Uri uri, String subject, String body, String buttonText, Meeting meeting,
            String guestsSeperatedByComma, MxFile[] files) throws IOException;
}
