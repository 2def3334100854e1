package unnamed;

/**
 * Makes the file handle for a document path.
 */
public final class FileHandleFactory {
    private FileHandleFactory() {
    }

    public static CachedFile create(String path) {
        return new CachedFile(path);
    }
}
