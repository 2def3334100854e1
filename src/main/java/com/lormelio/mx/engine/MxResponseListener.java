package com.lormelio.mx.engine;

/**
 * Receives the answer of an engine request, on the main thread: either the response or the error
 * (a CancellationException when the request was cancelled).
 */
public interface MxResponseListener<T>
{
    void handleResponse(T response);

    void handleError(Exception e);
}
