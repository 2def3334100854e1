package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A node that declares namespaces (prefix to URI) on its own tag, written back with it.
 */
public class NamespacedElement extends RoundtripElement {

    public final Map namespaces;

    public NamespacedElement(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
        this.namespaces = readNamespaces(parser);
    }

    /**
     * Returns the namespaces declared on the start tag the parser sits on.
     */
    static Map readNamespaces(XmlPullParser parser) throws XmlPullParserException {
        Map namespaces = new LinkedHashMap();
        int depth = parser.getDepth();
        for (int i = parser.getNamespaceCount(depth - 1); i < parser.getNamespaceCount(depth); i++) {
            namespaces.put(parser.getNamespacePrefix(i), parser.getNamespaceUri(i));
        }
        return namespaces;
    }

}
