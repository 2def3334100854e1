package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * STAND-IN for an outside service: the sign-in service and the remote storage of a repository
 * service that the file manager's accounts use. Backed by a local folder: the passwords it has
 * recorded are in accounts.properties there, and each account's files are in the subfolder of its
 * name. The first sign-in of a name records its password (an empty name or password is refused);
 * later sign-ins are compared with it. Paths are relative to the account's folder, "/" its top.
 */
public final class RepositoryStub
{
    /**
     * A file or folder of an account.
     */
    public static final class Entry
    {
        public final String name;
        public final boolean directory;
        public final long size;
        public final long modified;

        Entry(final File file) {
            name = file.getName();
            directory = file.isDirectory();
            size = file.length();
            modified = file.lastModified();
        }
    }

    private final File folder;

    public RepositoryStub(final File folder) {
        this.folder = folder;
    }

    /**
     * @return true when the service accepts the name and password
     */
    public synchronized boolean signIn(final String name, final String password) throws IOException {
        if (name == null || name.length() == 0 || password == null || password.length() == 0
                || name.indexOf('/') >= 0 || name.startsWith(".")) {
            return false;
        }
        final File file = new File(folder, "accounts.properties");
        final Properties passwords = new Properties();
        if (file.isFile()) {
            final InputStream in = new FileInputStream(file);
            try {
                passwords.load(in);
            }
            finally {
                in.close();
            }
        }
        final String recorded = passwords.getProperty(name);
        if (recorded == null) {
            passwords.setProperty(name, password);
            new File(folder, name).mkdirs();
            final OutputStream out = new FileOutputStream(file);
            try {
                passwords.store(out, "repository stand-in: recorded accounts");
            }
            finally {
                out.close();
            }
            return true;
        }
        return recorded.equals(password);
    }

    private File file(final String account, final String path) throws IOException {
        final File file = new File(new File(folder, account), path);
        if (!file.getCanonicalPath().startsWith(new File(folder, account).getCanonicalPath())) {
            throw new IOException("Outside the account: " + path);
        }
        return file;
    }

    /**
     * @return the file or folder, or null when there is none
     */
    public Entry stat(final String account, final String path) throws IOException {
        final File file = file(account, path);
        return file.exists() ? new Entry(file) : null;
    }

    public Entry[] list(final String account, final String path) throws IOException {
        final File[] files = file(account, path).listFiles();
        if (files == null) {
            throw new FileNotFoundException(path);
        }
        final Entry[] entries = new Entry[files.length];
        for (int i = 0; i < files.length; i++) {
            entries[i] = new Entry(files[i]);
        }
        return entries;
    }

    public InputStream read(final String account, final String path) throws IOException {
        return new FileInputStream(file(account, path));
    }

    public OutputStream write(final String account, final String path) throws IOException {
        return new FileOutputStream(file(account, path));
    }

    public void mkdir(final String account, final String path) throws IOException {
        final File file = file(account, path);
        if (!file.mkdirs() && !file.isDirectory()) {
            throw new IOException("Could not create " + path);
        }
    }

    public void delete(final String account, final String path) throws IOException {
        delete(file(account, path));
    }

    private static void delete(final File file) throws IOException {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Could not delete " + file);
        }
    }
}
