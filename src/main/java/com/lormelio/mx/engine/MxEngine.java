package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lormelio.mx.engine.recentdocs.RecentDocumentsFileSystem;
import com.lormelio.mx.engine.recentdocs.RecentFiles;
import com.lormelio.mx.engine.remote.Account;
import com.lormelio.mx.engine.remote.AccountFileSystem;
import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The file manager's engine: holds the file systems (the storage roots of the storage definition,
 * the recent documents, the accounts) and runs requests on them off the main thread. Each request
 * answers its listener once, on the main thread; a cancelled request answers with a
 * CancellationException.
 */
public class MxEngine
{
    /**
     * Outcome of a rename.
     */
    public enum RenameResult {
        RENAMED, NAME_EXISTS
    }

    /**
     * A running request; cancel it to stop it.
     */
    public class Request
    {
        private final MxResponseListener listener;
        private volatile boolean cancelled;
        private boolean finished;

        Request(final MxResponseListener listener) {
            this.listener = listener;
        }

        private synchronized boolean finish() {
            final boolean first = !finished;
            finished = true;
            return first;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
            if (finish()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.handleError(new CancellationException());
                    }
                });
            }
        }

        final void deliver(final Object response, final Exception error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        if (error == null) {
                            listener.handleResponse(response);
                        }
                        else {
                            listener.handleError(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * The work of a request, done on the engine's thread.
     */
    private interface Job
    {
        Object run(Request request, ProgressListener progress) throws Exception;
    }

    /**
     * Hands progress to the caller's listener on the main thread, adding up the bytes of the files
     * done; throws CancellationException once the request is cancelled.
     */
    private class MainThreadProgress implements ProgressListener
    {
        private final ProgressListener target;
        private final Request request;
        private String name;
        private long base;
        private long last;

        MainThreadProgress(final ProgressListener target, final Request request) {
            this.target = target;
            this.request = request;
        }

        private void post(final Runnable runnable) {
            if (request.isCancelled()) {
                throw new CancellationException();
            }
            if (target != null) {
                handler.post(runnable);
            }
        }

        @Override
        public void init(final long total) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.init(total);
                }
            });
        }

        @Override
        public void update(final String fileName, final long done) {
            if (!fileName.equals(name) || done < last) {
                base += last;
                name = fileName;
            }
            last = done;
            final long all = base + done;
            post(new Runnable() {
                @Override
                public void run() {
                    target.update(fileName, all);
                }
            });
        }

        @Override
        public void signalError(final RecoverableError error) {
            if (target == null) {
                error.abort();
            }
            post(new Runnable() {
                @Override
                public void run() {
                    target.signalError(error);
                }
            });
        }
    }

    private final Context context;
    private final RecentFiles recentFiles;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile FileSystem[] fileSystems = new FileSystem[0];

    public MxEngine(final Context context, final RecentFiles recentFiles) {
        this.context = context;
        this.recentFiles = recentFiles;
        updateSources();
    }

    /**
     * Copies the stream, telling the listener the bytes done; closes neither stream.
     */
    public static void copyStream(final InputStream in, final OutputStream out, final String name,
            final ProgressListener progressListener) throws IOException {
        final byte[] buffer = new byte[65536];
        long done = 0L;
        if (progressListener != null) {
            progressListener.update(name, done);
        }
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (progressListener != null) {
                progressListener.update(name, done);
            }
        }
    }

    /**
     * Reads the file systems again: the storage roots, the recent documents, the accounts.
     */
    public void updateSources() {
        final List<FileSystem> sources = new ArrayList<FileSystem>();
        for (Object o : StorageDefinition.parseStorageDefinitionXML(context)) {
            final StorageDefinition definition = (StorageDefinition) o;
            if (definition.isEnabled() && "external".equals(definition.getType())) {
                sources.add(new LocalFileSystem(context, definition, Environment.getExternalStorageDirectory()));
            }
        }
        try {
            for (Account account : Account.load(context)) {
                sources.add(new AccountFileSystem(context, account));
            }
        }
        catch (Exception e) {
            Log.error("Could not read the accounts", e);
        }
        sources.add(new RecentDocumentsFileSystem(context, recentFiles));
        fileSystems = sources.toArray(new FileSystem[sources.size()]);
    }

    /**
     * @return the file systems, in the order a file list shows their roots
     */
    public FileSystem[] getFileSystems() {
        return fileSystems;
    }

    /**
     * @return the file system that handles the Uri
     * @throws IllegalArgumentException when none does
     */
    public FileSystem getFileSystem(final Uri uri) {
        for (FileSystem fileSystem : fileSystems) {
            if (fileSystem.handlesUri(uri)) {
                return fileSystem;
            }
        }
        throw new IllegalArgumentException("No file system for " + uri);
    }

    private Request run(final MxResponseListener listener, final ProgressListener progressListener, final Job job) {
        final Request request = new Request(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.deliver(job.run(request, new MainThreadProgress(progressListener, request)), null);
                }
                catch (Exception e) {
                    request.deliver(null, e);
                }
            }
        });
        return request;
    }

    /**
     * Lists a folder; answers the MxFile[] of its children that pass the filter (null: all).
     */
    public Request requestChildren(final Uri folder, final MimeTypeFilter filter, final MxResponseListener listener) {
        return run(listener, null, new Job() {
            @Override
            public Object run(final Request request, final ProgressListener progress) throws Exception {
                final List<MxFile> children = new ArrayList<MxFile>();
                for (MxFile file : getFileSystem(folder).requestChildren(folder)) {
                    if (filter == null || filter.accept(file)) {
                        children.add(file);
                    }
                }
                return children.toArray(new MxFile[children.size()]);
            }
        });
    }

    /**
     * Finds the files under the folder whose names contain the query; answers an MxFile[] of those
     * that pass the filter (null: all).
     */
    public Request search(final Uri folder, final String query, final MimeTypeFilter filter,
            final MxResponseListener listener) {
        return run(listener, null, new Job() {
            @Override
            public Object run(final Request request, final ProgressListener progress) throws Exception {
                final List<MxFile> found = new ArrayList<MxFile>();
                getFileSystem(folder).doSearch(folder, query, new SearchListener() {
                    @Override
                    public void onFileFound(final MxFile file) {
                        if (request.isCancelled()) {
                            throw new CancellationException();
                        }
                        if (filter == null || filter.accept(file)) {
                            found.add(file);
                        }
                    }
                });
                return found.toArray(new MxFile[found.size()]);
            }
        });
    }

    /**
     * Opens a file; answers an OpenFileResult whose external file other apps can read.
     */
    public Request openFile(final MxFile file, final MxResponseListener listener,
            final ProgressListener progressListener) {
        return run(listener, progressListener, new Job() {
            @Override
            public Object run(final Request request, final ProgressListener progress) throws Exception {
                progress.init(file.getSize() == null ? -1L : file.getSize().longValue());
                return getFileSystem(file.getUri()).openFile(file, progress);
            }
        });
    }

    /**
     * Copies (or, with cut, moves) the files and folders into the destination folder; answers
     * null. A file that fails is signalled to the progress listener as a RecoverableError.
     */
    public Request copyTo(final MxFile[] files, final Uri destination, final boolean cut,
            final MxResponseListener listener, final ProgressListener progressListener) {
        return run(listener, progressListener, new Job() {
            @Override
            public Object run(final Request request, final ProgressListener progress) throws Exception {
                long total = 0L;
                for (MxFile file : files) {
                    total = file.isDirectory() || file.getSize() == null || total < 0 ? -1L
                            : total + file.getSize().longValue();
                }
                progress.init(total);
                final FileSystem target = getFileSystem(destination);
                for (MxFile file : files) {
                    try {
                        getFileSystem(file.getUri()).copyTo(file, destination, target, false, cut, progress);
                    }
                    catch (IOException e) {
                        final RecoverableError error = new RecoverableError(e);
                        progress.signalError(error);
                        if (!error.awaitSkip(request)) {
                            throw e;
                        }
                    }
                }
                return null;
            }
        });
    }
}
