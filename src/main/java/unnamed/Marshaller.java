package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an object to a stream; by default as its plain text (UTF-8).
 */
public abstract class Marshaller {

    public void marshall(Object e, OutputStream os) throws IOException {
        os.write(String.valueOf(e).getBytes("UTF-8"));
    }

}
