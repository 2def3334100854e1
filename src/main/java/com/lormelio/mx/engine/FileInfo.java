package com.lormelio.mx.engine;

import java.util.Date;

/**
 * Name and date of a file about to be written into a file system.
 */
public class FileInfo
{
    private final String name;
    private final Date modified;

    public FileInfo(final String name, final Date modified) {
        this.name = name;
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public Date getModified() {
        return modified;
    }
}
