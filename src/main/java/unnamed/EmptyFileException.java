package unnamed;

/**
 * A save wrote no bytes (or there is no room to write them).
 */
public final class EmptyFileException extends Exception {
    public EmptyFileException(String message) {
        super(message);
    }
}
