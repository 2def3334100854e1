package unnamed;

/**
 * The external storage that a save needs is not there.
 */
public final class SdCardUnavailableException extends Exception {
    public SdCardUnavailableException(String message) {
        super(message);
    }
}
