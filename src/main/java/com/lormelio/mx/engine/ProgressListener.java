package com.lormelio.mx.engine;

/**
 * Follows a long engine operation (open, copy). MxEngine calls it on the main thread.
 */
public interface ProgressListener
{
    /**
     * @param total the bytes the operation will handle, or -1 when not known
     */
    void init(long total);

    /**
     * @param name the file being handled
     * @param done the bytes handled so far
     */
    void update(String name, long done);

    /**
     * One file of a copy failed; the copy waits until {@link RecoverableError#skip()} or
     * {@link RecoverableError#abort()} is called.
     */
    void signalError(RecoverableError error);
}
