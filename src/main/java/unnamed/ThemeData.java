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
     * The fill styles and background fill styles FillReference resolves its idx against. The
     * theme serializer types no FillStyle (none is concrete yet), so both stay empty.
     */
    public final List fillStyles = new ArrayList();
    public final List backgroundFillStyles = new ArrayList();

    public ThemeData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
