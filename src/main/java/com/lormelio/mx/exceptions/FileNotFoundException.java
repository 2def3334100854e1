package com.lormelio.mx.exceptions;

/**
 * A file the engine was asked for does not exist.
 */
public class FileNotFoundException extends java.io.FileNotFoundException
{
    public FileNotFoundException(final String message) {
        super(message);
    }
}
