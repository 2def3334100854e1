package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a theme part (a:theme) into ThemeData.
 */
public final class ThemeSerializer extends Serializer {

    private static ThemeSerializer instance;

    public static ThemeSerializer getInstance() {
        if (instance == null) {
            instance = new ThemeSerializer();
        }
        return instance;
    }

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        // No ImageElement here: it needs a slide as its root.
        return root == null ? new ThemeData(parser) : createNode(parser);
    }

}
