package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the part an ImageCache lists the images of, untyped.
 */
public final class ImageCacheSerializer extends Serializer {

    public static ImageCacheSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        return root == null ? new RootElement(parser) : createNode(parser);
    }

}
