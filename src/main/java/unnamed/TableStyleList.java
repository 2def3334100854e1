package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of the table styles part (a:tblStyleLst).
 */
public final class TableStyleList extends RootElement {

    public TableStyleList(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
