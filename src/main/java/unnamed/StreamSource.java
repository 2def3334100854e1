/*
 * Abstraction over anything that can open an InputStream, with I/O failures reported as
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource
{

    public abstract InputStream openStream()
        throws IOException;
}
