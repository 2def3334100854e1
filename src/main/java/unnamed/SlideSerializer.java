/*
 * The document element becomes SlideData, and every nested element goes through
 * createSlideElement, since root is null only for the first start tag.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a slide part (p:sld) into SlideData.
 */
public final class SlideSerializer extends Serializer {

    public static SlideSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        return root == null ? new SlideData(parser) : createSlideElement(parser);
    }

}
