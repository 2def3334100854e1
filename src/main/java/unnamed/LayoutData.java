package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a slide layout part (p:sldLayout).
 */
public final class LayoutData extends AbstractSlide {

    public LayoutData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
