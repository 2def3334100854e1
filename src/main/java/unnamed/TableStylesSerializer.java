/*
 * Parses the table styles part through one lazily created shared instance. The document element
 * becomes TableStyleList, and every other element becomes an untyped node kept for writing back.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the table styles part (a:tblStyleLst) into TableStyleList.
 */
public final class TableStylesSerializer extends Serializer {

    private static TableStylesSerializer instance;

    public static TableStylesSerializer getInstance() {
        if (instance == null) {
            instance = new TableStylesSerializer();
        }
        return instance;
    }

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        return root == null ? new TableStyleList(parser) : createNode(parser);
    }

}
