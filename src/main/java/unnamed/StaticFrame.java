package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A shape that is never edited: picture, graphic frame (table, chart) or connector.
 */
public final class StaticFrame extends Frame {

    public StaticFrame(XmlPullParser parser) {
        super(parser);
    }

}
