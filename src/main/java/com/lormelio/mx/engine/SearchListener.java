package com.lormelio.mx.engine;

/**
 * Receives the files a search finds, on the searching thread.
 */
public interface SearchListener
{
    void onFileFound(MxFile file);
}
