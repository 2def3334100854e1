package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a part's XML into the node tree. Subclasses choose the node class of each element; each
 * node gets its children and text before its init runs.
 */
public abstract class Serializer {

    /**
     * Returns the document element(s) read from the stream. Bad XML gives an IOException.
     */
    public final List deserialize(InputStream is) throws IOException {
        List roots = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            XmlNode current = null;
            StringBuilder text = new StringBuilder();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    XmlNode node = createElement(parser, current == null ? null : (XmlNode) roots.get(0));
                    if (current == null) {
                        roots.add(node);
                    } else {
                        current.addChild(node);
                    }
                    current = node;
                    text.setLength(0);
                } else if (type == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (type == XmlPullParser.END_TAG) {
                    // Only a leaf keeps its text; whitespace between child tags is dropped.
                    if (current.getChildren() == null && text.length() > 0) {
                        current.setAttribute("text", text.toString());
                    }
                    text.setLength(0);
                    current.init();
                    current = current.getParent();
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e.getMessage());
        }
        return roots;
    }

    /**
     * Creates the node of the element the parser sits on; root is null for the document element.
     */
    protected abstract XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException;

    /**
     * An untyped node, kept for writing back.
     */
    protected static XmlNode createNode(XmlPullParser parser) throws XmlPullParserException {
        int depth = parser.getDepth();
        return parser.getNamespaceCount(depth) > parser.getNamespaceCount(depth - 1)
                ? new NamespacedElement(parser) : new RoundtripElement(parser);
    }

    /**
     * The typed nodes of a slide, layout, master or notes page.
     */
    protected static XmlNode createSlideElement(XmlPullParser parser) throws XmlPullParserException {
        QualifiedName name = QualifiedName.create(parser.getNamespace(), parser.getName());
        if (name.equals(ElementNames.spTree)) {
            return new ShapeTree(parser);
        } else if (name.equals(ElementNames.sp)) {
            return new EditableFrame(parser);
        } else if (name.equals(ElementNames.pic) || name.equals(ElementNames.graphicFrame)
                || name.equals(ElementNames.cxnSp)) {
            return new StaticFrame(parser);
        } else if (name.equals(ElementNames.grpSp)) {
            return new Frame(parser);
        } else if (name.equals(ElementNames.blip)) {
            return new ImageElement(parser);
        } else if (name.equals(ElementNames.cNvSpPr)) {
            return new TextBoxElement(parser);
        } else if (name.equals(ElementNames.fillRef) || name.equals(ElementNames.bgRef)) {
            return new FillReference(parser);
        }
        return createNode(parser);
    }

}
