package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a notes slide part (p:notes).
 */
public final class NotesData extends AbstractSlide {

    public NotesData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
