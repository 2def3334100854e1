package unnamed;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The document element of a part, with its namespace declarations and the part it was read from.
 */
public class RootElement extends RoundtripElement {

    public final Map namespaces;

    public Part part;

    public RootElement(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
        this.namespaces = NamespacedElement.readNamespaces(parser);
    }

    public final void setPart(Part part) {
        this.part = part;
    }

}
