package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image part of the package; its stream gives the image bytes.
 */
public final class ImagePart implements StreamSource {

    public final PackagePart source;

    public ImagePart(PackagePart source) {
        this.source = source;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return source.openStream();
    }

}
