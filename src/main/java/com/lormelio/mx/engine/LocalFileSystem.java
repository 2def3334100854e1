/*
 * Serves the device storage below one root as a file system, handling plain files with java.io and
 * passing zip archives and the entries inside them to ArchiveUtils. Archives list like folders;
 * their entries can be copied and sent but not cut, and nothing can be pasted into them. An entry
 * is opened by copying it into the app's file cache, while a plain file is opened where it lies.
 * Copies within this file system try a rename first for moves; otherwise folders are rebuilt in
 * the destination and each file is streamed through its createFile. Rename, replace, archive
 * creation and sharing throw UnsupportedOperationException.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.qo.android.base.ResourceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

import unnamed.IoUtils;

/**
 * The device's storage under one root that a storage definition names; it handles every file:
 * Uri, zip archives included (browsed as folders through ArchiveUtils).
 */
public class LocalFileSystem implements FileSystem
{
    /**
     * Used to reach the file cache, string resources and the icon bitmap.
     */
    private final Context context;
    /**
     * Supplies the icon and name resource keys shown for this file system.
     */
    private final StorageDefinition definition;
    /**
     * Top of this file system; getParent returns null here.
     */
    private final File root;

    public LocalFileSystem(final Context context, final StorageDefinition definition, final File root) {
        this.context = context;
        this.definition = definition;
        this.root = root;
    }

    /**
     * @return true for a file of the local storage that other apps can read where it is
     */
    public static boolean isLocal(final Uri uri) {
        return "file".equals(uri.getScheme()) && !ArchiveUtils.isArchiveEntry(uri);
    }

    private static File toFile(final Uri uri) {
        return new File(uri.getPath());
    }

    /**
     * Children go first because a folder must be empty before File.delete succeeds; listFiles
     * gives null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(final File file) throws IOException {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // A failed delete is an error only if the file still exists, so a file that is already
        // gone passes.
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete " + file);
        }
    }

    @Override
    public boolean canRequestChildren(final MxFile file) {
        // A zip archive is not a directory on disk but is listed like one.
        return file.isDirectory() || ArchiveUtils.isArchive(file.getUri());
    }

    @Override
    public void clearListingCache(final Uri uri) {
    }

    @Override
    public void copyTo(final MxFile file, final Uri destinationUri, final FileSystem destination,
            final boolean newThread, final boolean isMove, final ProgressListener progressListener)
            throws IOException {
        final Uri uri = file.getUri();
        final boolean local = isLocal(uri);
        // The direct path is taken only for a plain local file copied within this same file
        // system.
        if (local && destination == this) {
            final File source = toFile(uri);
            final File target = new File(toFile(destinationUri), file.getName());
            // Pasting /sdcard/a.txt into /sdcard gives the same path, so there is nothing to copy.
            if (target.equals(source)) {
                // pasted into its own folder: the file stays as it is
                return;
            }
            // Copying /sdcard/d into /sdcard/d/sub gives the target /sdcard/d/sub/d, which lies
            // inside the source, so the folder copy would never end.
            if (target.getPath().startsWith(source.getPath() + "/")) {
                throw new IOException("Cannot copy " + source + " into itself");
            }
            // A rename is tried only for a move onto a free name; if it fails, the code falls
            // through to copy and then delete.
            if (isMove && !target.exists() && source.renameTo(target)) {
                return;
            }
        }
        if (file.isDirectory()) {
            // An existing folder is reused by createFolder, so a folder copy merges into it; the
            // children come from this file system, which also lists archive folders.
            final Uri folder = destination.createFolder(destinationUri, file.getName(), file.getModified(), false);
            for (MxFile child : requestChildren(uri)) {
                copyTo(child, folder, destination, newThread, isMove, progressListener);
            }
        }
        else {
            // createFile is called with cleanUp true, so it closes the stream; for an entry that
            // also closes its archive.
            final InputStream in = local ? new FileInputStream(toFile(uri)) : ArchiveUtils.open(uri);
            destination.createFile(destinationUri, new FileInfo(file.getName(), file.getModified()), in, true,
                    progressListener, true);
        }
        // Only plain local sources are removed; archive entries are never deleted, and
        // getCapabilities gives them no CUT.
        if (isMove && local) {
            deleteRecursively(toFile(uri));
        }
    }

    @Override
    public void createArchive(final MxFile[] files, final Uri destDir, final String archiveName,
            final ProgressListener progressListener) {
        throw new UnsupportedOperationException("LocalFileSystem does not support creating archives");
    }

    @Override
    public Uri createFile(final Uri uri, final FileInfo info, final InputStream inputStream, final boolean cleanUp,
            final ProgressListener progressListener, final boolean overwrite) throws IOException {
        final File target = new File(toFile(uri), info.getName());
        // An existing file is replaced only when overwrite is true.
        if (target.exists() && !overwrite) {
            throw new IOException("File exists: " + target);
        }
        final OutputStream out = new FileOutputStream(target);
        // Stays false if the copy throws, so the partly written target is deleted in the finally
        // block.
        boolean written = false;
        try {
            MxEngine.copyStream(inputStream, out, info.getName(), progressListener);
            written = true;
        }
        finally {
            IoUtils.closeQuietly(out);
            if (cleanUp) {
                IoUtils.closeQuietly(inputStream);
            }
            if (!written) {
                target.delete();
            }
        }
        // The date is set after the output is closed, so the copy's own writes do not replace it.
        if (info.getModified() != null) {
            target.setLastModified(info.getModified().getTime());
        }
        return Uri.fromFile(target);
    }

    @Override
    public Uri createFolder(final Uri uri, final String folderName, final Date created, final boolean hidden)
            throws IOException {
        final File folder = new File(toFile(uri), folderName);
        // mkdirs returns false for a folder that already exists, so failure is reported only when
        // no directory is there afterwards.
        if (!folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("Could not create folder " + folder);
        }
        return Uri.fromFile(folder);
    }

    @Override
    public void delete(final Uri uri, final String name) throws IOException {
        deleteRecursively(new File(toFile(uri), name));
    }

    @Override
    public void delete(final MxFile file) throws IOException {
        deleteRecursively(toFile(file.getUri()));
    }

    @Override
    public void doSearch(final Uri uri, final String query, final SearchListener searchListener) {
        // The query is lowercased once here, and each name is lowercased before comparing, so
        // matching ignores case.
        search(toFile(uri), query.toLowerCase(Locale.getDefault()), searchListener);
    }

    private void search(final File folder, final String query, final SearchListener searchListener) {
        final File[] children = folder.listFiles();
        // A folder that cannot be listed is skipped without an error.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                // A matching folder is reported and is still searched below.
                searchListener.onFileFound(new MxFile(child));
            }
            if (child.isDirectory()) {
                search(child, query, searchListener);
            }
        }
    }

    @Override
    public boolean fileExists(final Uri uri) {
        return toFile(uri).exists();
    }

    @Override
    public Account getAccount() {
        return null;
    }

    @Override
    public EnumSet getCapabilities(final Uri uri) {
        // Entries cannot be removed from their archive, so they get no CUT.
        return ArchiveUtils.isArchiveEntry(uri) ? EnumSet.of(Capability.COPY, Capability.SEND)
                : EnumSet.of(Capability.COPY, Capability.CUT, Capability.SEND);
    }

    @Override
    public EnumSet getContainerCapabilities(final Uri uri) {
        // Nothing can be pasted into an archive or into a folder inside one.
        return ArchiveUtils.isArchive(uri) || ArchiveUtils.isArchiveEntry(uri) ? EnumSet.noneOf(Capability.class)
                : EnumSet.of(Capability.PASTE);
    }

    @Override
    public int getIconResourceId() {
        return ResourceHelper.getDrawableId(definition.getResourceIcon());
    }

    @Override
    public FileSystemInfo getInfo() {
        // A local file system has no account.
        return new FileSystemInfo(ResourceHelper.getStringId(definition.getResourceString()), getRoot(), null);
    }

    @Override
    public String getName() {
        return context.getString(ResourceHelper.getStringId(definition.getResourceString()));
    }

    @Override
    public Uri getParent(final Uri child) {
        final File parent = toFile(child).getParentFile();
        return parent == null || toFile(child).equals(root) ? null : Uri.fromFile(parent);
    }

    @Override
    public Uri getRoot() {
        return Uri.fromFile(root);
    }

    @Override
    public Bitmap getThumbnail(final MxFile file, final int targetW, final int targetH) {
        // no thumbnails: the list shows the type's icon
        return null;
    }

    @Override
    public boolean handlesUri(final Uri uri) {
        // Every file Uri is accepted, even outside the root; the engine uses the first file system
        // in its list that answers true.
        return "file".equals(uri.getScheme());
    }

    @Override
    public OpenFileResult openFile(final MxFile file, final ProgressListener progressListener) throws IOException {
        // The entry is copied into the file cache, with progress reported through the copy, and
        // the copy's content Uri is returned for other apps.
        if (ArchiveUtils.isArchiveEntry(file.getUri())) {
            final MxFile copy = MxApplication.getFileCache(context).put(file, ArchiveUtils.open(file.getUri()),
                    progressListener);
            return new OpenFileResult(file, copy, null);
        }
        final File local = toFile(file.getUri());
        // A folder or a missing path cannot be opened.
        if (!local.isFile()) {
            throw new FileNotFoundException(local.getPath());
        }
        // The file is rebuilt from disk but keeps the caller's MIME type.
        return new OpenFileResult(file, new MxFile.Builder(new MxFile(local)).setMimeType(file.getMimeType()).build(),
                null);
    }

    @Override
    public MxEngine.RenameResult rename(final Uri uri, final String renameValue, final boolean overwrite) {
        throw new UnsupportedOperationException("LocalFileSystem does not support rename");
    }

    @Override
    public Uri replaceFile(final Uri uri, final FileInfo fileInfo, final InputStream inputStream,
            final ProgressListener progressListener) {
        throw new UnsupportedOperationException("LocalFileSystem does not support replacing files");
    }

    @Override
    public MxFile[] requestChildren(final Uri uri) throws IOException {
        // Both the archive's top and folders inside it are listed by ArchiveUtils.
        if (ArchiveUtils.isArchive(uri) || ArchiveUtils.isArchiveEntry(uri)) {
            return ArchiveUtils.list(uri);
        }
        final File[] children = toFile(uri).listFiles();
        // listFiles returns null when the path is not a readable folder.
        if (children == null) {
            throw new FileNotFoundException(uri.getPath());
        }
        final MxFile[] files = new MxFile[children.length];
        for (int i = 0; i < children.length; i++) {
            files[i] = new MxFile(children[i]);
        }
        return files;
    }

    @Override
    public Bitmap requestIcon() {
        // The icon is decoded again on each call.
        return BitmapFactory.decodeResource(context.getResources(), getIconResourceId());
    }

    @Override
    public void share(final Context context, final Uri uri, final String subject, final String body,
            final String buttonText, final Meeting meeting, final String guestsSeperatedByComma,
            final MxFile[] files) {
        throw new UnsupportedOperationException("LocalFileSystem does not support sharing");
    }
}
