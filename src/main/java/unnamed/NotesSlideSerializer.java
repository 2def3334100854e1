/*
 * The first element read, while root is still null, becomes the NotesData; every element below it
 * is built by createSlideElement.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a notes slide part (p:notes) into NotesData.
 */
public final class NotesSlideSerializer extends Serializer {

    public static NotesSlideSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        return root == null ? new NotesData(parser) : createSlideElement(parser);
    }

}
