package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a theme part (a:theme).
 */
public final class ThemeData extends RootElement {

    /**
     * The FillStyle elements of a:fillStyleLst and a:bgFillStyleLst.
     */
    public final List fillStyles = new ArrayList();
    public final List backgroundFillStyles = new ArrayList();

    public ThemeData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
