package com.lormelio.mx.engine;

/**
 * The failure of one file during a copy. The copy waits for the user's choice: skip that file
 * and go on, or abort the copy with the error.
 */
public class RecoverableError
{
    private final Exception exception;
    private Boolean skip;

    public RecoverableError(final Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public synchronized void skip() {
        skip = Boolean.TRUE;
        notifyAll();
    }

    public synchronized void abort() {
        skip = Boolean.FALSE;
        notifyAll();
    }

    /**
     * Waits for the choice.
     *
     * @return true to skip the file, false to abort
     */
    synchronized boolean awaitSkip(final MxEngine.Request request) throws InterruptedException {
        while (skip == null && !request.isCancelled()) {
            wait(100);
        }
        return skip != null && skip.booleanValue();
    }
}
