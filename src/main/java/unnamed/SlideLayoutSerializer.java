/*
 * The document element becomes LayoutData, and every nested element goes through the slide
 * mapping, so layouts get the same frame and shape classes as slides.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a slide layout part (p:sldLayout) into LayoutData.
 */
public final class SlideLayoutSerializer extends Serializer {

    public static SlideLayoutSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        return root == null ? new LayoutData(parser) : createSlideElement(parser);
    }

}
