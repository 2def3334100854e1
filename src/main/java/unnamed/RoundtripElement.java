package unnamed;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * A node written back as it was read: all its child nodes are kept for the writer.
 */
public class RoundtripElement extends XmlNode {

    public RoundtripElement() {
        super();
    }

    public RoundtripElement(QualifiedName name) {
        super(name);
    }

    public RoundtripElement(XmlPullParser parser) {
        super(parser);
    }

    public final List getRoundtrips() {
        return elements;
    }

}
