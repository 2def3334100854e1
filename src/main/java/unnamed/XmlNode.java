package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * A node of the presentation's element tree: its name, its attributes (by local name, in document
 * order; the element's text under "text") and its child nodes.
 */
public class XmlNode {

    private QualifiedName name;

    private Map attributes;

    /**
     * Child nodes in document order, null while there are none.
     */
    protected List elements;

    private XmlNode parent;

    public XmlNode() {
    }

    public XmlNode(QualifiedName name) {
        this.name = name;
    }

    /**
     * Reads the name and attributes of the start tag the parser sits on. A namespaced attribute
     * whose local name an attribute without namespace also uses is kept as "prefix:name".
     */
    public XmlNode(XmlPullParser parser) {
        this.name = QualifiedName.create(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            String namespace = parser.getAttributeNamespace(i);
            if (!StringUtil.isEmpty(namespace) && parser.getAttributeValue("", key) != null) {
                key = parser.getAttributePrefix(i) + ":" + key;
            }
            setAttribute(key, parser.getAttributeValue(i));
        }
    }

    public final QualifiedName getFullName() {
        return name;
    }

    public final Map getAttributes() {
        return attributes;
    }

    public final String getAttribute(String key) {
        return attributes != null ? (String) attributes.get(key) : null;
    }

    public final boolean hasAttribute(String key) {
        return attributes != null && attributes.containsKey(key);
    }

    public final void setAttribute(String key, String value) {
        if (attributes == null) {
            attributes = new LinkedHashMap();
        }
        attributes.put(key, value);
    }

    public final String removeAttribute(String key) {
        return attributes != null ? (String) attributes.remove(key) : null;
    }

    public final List getChildren() {
        return elements;
    }

    public final XmlNode getParent() {
        return parent;
    }

    public final void addChild(XmlNode child) {
        if (elements == null) {
            elements = new ArrayList();
        }
        elements.add(child);
        child.parent = this;
    }

    /**
     * Called once the node's children and text are read. Nothing to do by default.
     */
    public void init() {
    }

}
