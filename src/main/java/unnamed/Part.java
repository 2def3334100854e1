/*
 * Base for package parts whose XML is parsed by a given serializer and written back through
 * SlideXmlWriter.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;

public class Part extends BasePart {

    /**
     * Element deserializer.
     */
    private final Serializer serializer;

    public Part(Serializer serializer, PackagePart source) {
        super(source);
        this.serializer = serializer;
    }

    @Override
    protected RootElement loadData() throws IOException {
        InputStream is = super.source.openStream();
        RootElement document;
        try {
            // Only the first deserialized object is used, as the part's root; the stream is closed
            // even if parsing fails.
            document = (RootElement) this.serializer.deserialize(is).get(0);
        } finally {
            is.close();
        }
        // Links the root back to this part before returning it.
        document.setPart(this);
        return document;
    }

    /**
     * Saves data.
     * 
     * @see SlideXmlWriter
     */
    public void save() {
        try {
            SlideXmlWriter.getInstance().save(this);
        } catch (IOException e) {
            // Write errors are logged and printed, not passed to the caller.
            Log.error("Marshalling failed! ");
            e.printStackTrace();
        }
    }

}
