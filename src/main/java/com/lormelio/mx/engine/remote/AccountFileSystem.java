/*
 * Lets the engine list, read, write, copy and delete the files of one remote account by turning
 * each Uri into a path on the repository service. Most operations start with signIn, which checks
 * the account's name and password and also yields the Uri's path, so a refused sign-in stops the
 * operation before anything else reaches the service. Paths go back to Uris through toUri, and
 * listings become MxFile objects through toFile. Archives, search, rename, replace and share throw
 * UnsupportedOperationException.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.Meeting;
import com.lormelio.mx.engine.MxEngine;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.OpenFileResult;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.SearchListener;
import com.lormelio.mx.engine.UriComparator;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.EnumSet;

import stubs.RepositoryStub;
import unnamed.IoUtils;

/**
 * The remote storage of one account, through its repository service. Its Uris are
 * &lt;account scheme&gt;://root/&lt;path&gt;; every request signs in with the account first.
 */
public class AccountFileSystem implements FileSystem
{
    private final Context context;
    private final Account account;
    /**
     * Made once per instance from the account's service name, so every request of this file system
     * goes to the same repository.
     */
    private final RepositoryStub service;

    public AccountFileSystem(final Context context, final Account account) {
        this.context = context;
        this.account = account;
        this.service = getService(context, account.getService());
    }

    /**
     * @return the repository service of that name
     */
    public static RepositoryStub getService(final Context context, final String name) {
        // Each call makes a new stub; the service name picks its subfolder under the app's files
        // folder, as in repository/<name>.
        return new RepositoryStub(new java.io.File(context.getFilesDir(), "repository/" + name));
    }

    /**
     * A refusal throws MxServerException flagged as a credentials error. The result is the Uri's
     * path, or "/" when the Uri has none.
     */
    private String signIn(final Uri uri) throws IOException {
        if (!service.signIn(account.getName(), account.getPassword())) {
            throw new MxServerException("Sign-in refused for " + account.getName(), true);
        }
        final String path = uri.getPath();
        return path == null || path.length() == 0 ? "/" : path;
    }

    private Uri toUri(final String path) {
        // Escapes every character but the slash, so "/My docs/a.txt" becomes
        // <scheme>://root/My%20docs/a.txt and keeps its segments.
        return Uri.parse(account.getScheme() + "://root" + Uri.encode(path, "/"));
    }

    private MxFile toFile(final String folder, final RepositoryStub.Entry entry) {
        // Adds a slash only when the folder lacks one: folder "/" with entry "a.txt" gives
        // "/a.txt", and folder "/docs" gives "/docs/a.txt".
        return new MxFile.Builder().setUri(toUri((folder.endsWith("/") ? folder : folder + "/") + entry.name))
                .setName(entry.name).setDirectory(entry.directory).setSize(Long.valueOf(entry.size))
                .setModified(new Date(entry.modified)).build();
    }

    @Override
    public boolean canRequestChildren(final MxFile file) {
        return file.isDirectory();
    }

    /**
     * Nothing to clear, because no listing is kept here and each requestChildren asks the service
     * again.
     */
    @Override
    public void clearListingCache(final Uri uri) {
    }

    @Override
    public void copyTo(final MxFile file, final Uri destinationUri, final FileSystem destination,
            final boolean newThread, final boolean isMove, final ProgressListener progressListener)
            throws IOException {
        final String path = signIn(file.getUri());
        // getParent keeps a trailing slash that destinationUri may lack, which UriComparator
        // ignores. Returning here also skips the delete, so a move into the file's own folder
        // leaves it where it is.
        if (destination == this && UriComparator.equals(getParent(file.getUri()), destinationUri)) {
            // pasted into its own folder: the file stays as it is
            return;
        }
        // The added slashes make the test compare whole segments: copying /a into /a/b gives
        // "/a/b/", which starts with "/a/" and is refused, while /a into /ab gives "/ab/" and
        // passes.
        if (destination == this && (destinationUri.getPath() + "/").startsWith(path + "/")) {
            throw new IOException("Cannot copy " + path + " into itself");
        }
        if (file.isDirectory()) {
            // The folder is made first so its Uri can take each child. Children are copied with
            // isMove false, and only the top path is deleted below.
            final Uri folder = destination.createFolder(destinationUri, file.getName(), file.getModified(), false);
            for (MxFile child : requestChildren(file.getUri())) {
                copyTo(child, folder, destination, newThread, false, progressListener);
            }
        }
        else {
            // Hands the service's read stream to the destination with cleanUp true, so the
            // destination closes it, and with overwrite true, so a file of that name is replaced.
            destination.createFile(destinationUri, new FileInfo(file.getName(), file.getModified()),
                    service.read(account.getName(), path), true, progressListener, true);
        }
        // Runs only after the whole copy has returned, so an exception in any step leaves the
        // source in place.
        if (isMove) {
            service.delete(account.getName(), path);
        }
    }

    @Override
    public void createArchive(final MxFile[] files, final Uri destDir, final String archiveName,
            final ProgressListener progressListener) {
        throw new UnsupportedOperationException("AccountFileSystem does not support creating archives");
    }

    @Override
    public Uri createFile(final Uri uri, final FileInfo info, final InputStream inputStream, final boolean cleanUp,
            final ProgressListener progressListener, final boolean overwrite) throws IOException {
        // The join followed by collapsing double slashes handles the root: "/" plus "/a.txt" gives
        // "//a.txt", which becomes "/a.txt".
        final String path = (signIn(uri) + "/" + info.getName()).replace("//", "/");
        if (!overwrite && service.stat(account.getName(), path) != null) {
            throw new IOException("File exists: " + path);
        }
        final OutputStream out = service.write(account.getName(), path);
        // The output is closed even when the copy fails. The input is closed only when the caller
        // handed it over through cleanUp.
        try {
            MxEngine.copyStream(inputStream, out, info.getName(), progressListener);
        }
        finally {
            IoUtils.closeQuietly(out);
            if (cleanUp) {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return toUri(path);
    }

    @Override
    public Uri createFolder(final Uri uri, final String folderName, final Date created, final boolean hidden)
            throws IOException {
        final String path = (signIn(uri) + "/" + folderName).replace("//", "/");
        service.mkdir(account.getName(), path);
        return toUri(path);
    }

    @Override
    public void delete(final Uri uri, final String name) throws IOException {
        service.delete(account.getName(), signIn(uri) + "/" + name);
    }

    @Override
    public void delete(final MxFile file) throws IOException {
        service.delete(account.getName(), signIn(file.getUri()));
    }

    @Override
    public void doSearch(final Uri uri, final String query, final SearchListener searchListener) {
        throw new UnsupportedOperationException("AccountFileSystem does not support search");
    }

    @Override
    public boolean fileExists(final Uri uri) throws IOException {
        return service.stat(account.getName(), signIn(uri)) != null;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public EnumSet getCapabilities(final Uri uri) {
        // Offers COPY, CUT and SEND for each Uri and PASTE for folders, and none of the operations
        // this class refuses.
        return EnumSet.of(Capability.COPY, Capability.CUT, Capability.SEND);
    }

    @Override
    public EnumSet getContainerCapabilities(final Uri uri) {
        return EnumSet.of(Capability.PASTE);
    }

    @Override
    public int getIconResourceId() {
        return -1;
    }

    @Override
    public FileSystemInfo getInfo() {
        return new FileSystemInfo(0, getRoot(), account);
    }

    @Override
    public String getName() {
        return account.getName();
    }

    @Override
    public Uri getParent(final Uri child) {
        // Returns null at the root, whose path is "/" or empty. A trailing slash is dropped first
        // so a folder finds its own parent, then everything up to the last slash is kept:
        // "/docs/a.txt" gives "/docs/", "/docs/" gives "/", and "/a.txt" gives "/".
        final String path = child.getPath();
        if (path == null || path.length() <= 1) {
            return null;
        }
        final String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return toUri(trimmed.substring(0, trimmed.lastIndexOf('/') + 1));
    }

    @Override
    public Uri getRoot() {
        return toUri("/");
    }

    @Override
    public Bitmap getThumbnail(final MxFile file, final int targetW, final int targetH) {
        return null;
    }

    @Override
    public boolean handlesUri(final Uri uri) {
        // Matches on the scheme alone, which Account derives from the service and the name.
        return account.getScheme().equals(uri.getScheme());
    }

    @Override
    public OpenFileResult openFile(final MxFile file, final ProgressListener progressListener) throws IOException {
        final String path = signIn(file.getUri());
        // A missing path is reported as FileNotFoundException before any read starts.
        if (service.stat(account.getName(), path) == null) {
            throw new FileNotFoundException(path);
        }
        // The file cache takes in the read stream, reporting progress, and returns the copy that
        // other apps are given.
        final MxFile copy = MxApplication.getFileCache(context).put(file, service.read(account.getName(), path),
                progressListener);
        // The account name joined to the path up to its last slash: account user with
        // "/docs/a.txt" gives "user/docs", and a file at the root gives just "user".
        return new OpenFileResult(file, copy, account.getName() + path.substring(0, path.lastIndexOf('/')));
    }

    @Override
    public MxEngine.RenameResult rename(final Uri uri, final String renameValue, final boolean overwrite) {
        throw new UnsupportedOperationException("AccountFileSystem does not support rename");
    }

    @Override
    public Uri replaceFile(final Uri uri, final FileInfo fileInfo, final InputStream inputStream,
            final ProgressListener progressListener) {
        throw new UnsupportedOperationException("AccountFileSystem does not support replacing files");
    }

    @Override
    public MxFile[] requestChildren(final Uri uri) throws IOException {
        final String path = signIn(uri);
        final RepositoryStub.Entry[] entries = service.list(account.getName(), path);
        final MxFile[] files = new MxFile[entries.length];
        for (int i = 0; i < entries.length; i++) {
            files[i] = toFile(path, entries[i]);
        }
        return files;
    }

    @Override
    public Bitmap requestIcon() {
        return null;
    }

    @Override
    public void share(final Context context, final Uri uri, final String subject, final String body,
            final String buttonText, final Meeting meeting, final String guestsSeperatedByComma,
            final MxFile[] files) {
        throw new UnsupportedOperationException("AccountFileSystem does not support sharing");
    }
}
