package com.lormelio.mx.engine;

import java.util.Date;

/**
 * Name, size and date of a file about to be written into a file system.
 */
public class FileInfo
{
    private final String name;
    private final long size;
    private final Date modified;

    public FileInfo(final String name, final long size, final Date modified) {
        this.name = name;
        this.size = size;
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Date getModified() {
        return modified;
    }
}
