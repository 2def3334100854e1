/*
 * StreamSource over a File: each openStream call opens a new FileInputStream, which the caller
 * must close, and throws FileNotFoundException when the file cannot be opened.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileStreamSource
    implements StreamSource
{

    private final File file;

    public FileStreamSource(File file)
    {
        this.file = file;
    }

    @Override
    public final InputStream openStream()
        throws FileNotFoundException
    {
        return new FileInputStream(file);
    }
}
