/*
 * Serializes a parsed element tree back to XML bytes, straight into an output stream. save takes a
 * part's root data and writes it to that part's own output stream. marshall writes any root to a
 * stream the caller supplies. writeElement recurses over children. For each element it picks the
 * tag prefix and writes the attributes, then the namespace declarations, then text, children or a
 * self-closing end.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Streaming slide marshaller.
 * 
 */
public final class SlideXmlWriter extends Marshaller {

    /**
     * Fixed table from namespace URI to prefix, checked before any declared prefixes; two URIs
     * share the prefix a14.
     */
    private static Map namespaceSymbols = new HashMap();
    private static SlideXmlWriter INSTANCE;

    static {
        namespaceSymbols.put("http://schemas.openxmlformats.org/drawingml/2006/main", "a");
        namespaceSymbols.put("http://schemas.microsoft.com/office/drawing/2010/main", "a14");
        namespaceSymbols.put("http://schemas.openxmlformats.org/drawingml/2006/chart", "c");
        namespaceSymbols.put("http://schemas.openxmlformats.org/drawingml/2006/diagram", "dgm");
        namespaceSymbols.put("http://schemas.openxmlformats.org/presentationml/2006/main", "p");
        namespaceSymbols.put("http://schemas.microsoft.com/office/powerpoint/2010/main", "p14");
        namespaceSymbols.put("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
            "r");
        namespaceSymbols.put("http://schemas.microsoft.com/office/drawing/2007/7/7/main", "a14");
    }

    private SlideXmlWriter() {
    }

    /**
     * Lazily creates the single writer that Part.save uses.
     */
    public static SlideXmlWriter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SlideXmlWriter();
        }
        return INSTANCE;
    }

    private static String escapeXml(String xmlString) {
        // The ampersand is replaced first so the entities added below are not escaped again. For
        // example, "<" becomes "&lt;", not "&amp;lt;". Apostrophes are left unchanged.
        xmlString = xmlString.replaceAll("&", "&amp;");
        xmlString = xmlString.replaceAll(">", "&gt;");
        xmlString = xmlString.replaceAll("<", "&lt;");
        xmlString = xmlString.replaceAll("\"", "&quot;");

        // Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        return xmlString;
    }

    private void writeElement(XmlNode element, OutputStream os) throws IOException {

        // The prefix comes from namespaceSymbols. An unlisted URI takes the prefix declared for it
        // on the element or its nearest ancestor, and one of a default namespace none.
        String symbol = (String) namespaceSymbols.get(element.getFullName().getNamespace());
        for (XmlNode node = element; symbol == null && node != null; node = node.getParent()) {
            Map declared = node instanceof NamespacedElement ? ((NamespacedElement) node).namespaces
                    : node instanceof RootElement ? ((RootElement) node).namespaces : null;
            if (declared != null) {
                Iterator prefixes = declared.keySet().iterator();
                while (symbol == null && prefixes.hasNext()) {
                    String prefix = (String) prefixes.next();
                    // A null key, the default namespace, can match here, but it leaves symbol
                    // null, so the search continues up the tree.
                    if (element.getFullName().getNamespace().equals(declared.get(prefix))) symbol = prefix;
                }
            }
        }
        String tagName = element.getFullName().getLocalName();
        // For example, the local name sp in the presentationml namespace becomes p:sp.
        if (symbol != null) tagName = symbol + ":" + tagName;
        os.write(("<" + tagName).getBytes());

        // save attributes
        Map attributes = element.getAttributes();

        if (attributes != null) {
            Iterator keys = attributes.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (!key.equals("text")) {// text is handled later
                    // Values are escaped while keys are written as stored, so a key such as
                    // r:embed keeps its prefix.
                    os.write((" " + key + "=\"" + escapeXml((String) attributes.get(key)) + "\"")
                            .getBytes());
                }
            }
        }
        // save namespaces
        Map namespaces = null;
        if (element instanceof NamespacedElement) {
            namespaces = ((NamespacedElement) element).namespaces;
        } else if (element instanceof RootElement) {
            namespaces = ((RootElement) element).namespaces;
        }

        if (namespaces != null) {
            Iterator nsKeys = namespaces.keySet().iterator();
            while (nsKeys.hasNext()) {
                String key = (String) nsKeys.next();
                // A null key is written as the default xmlns declaration.
                os.write(((key == null ? " xmlns" : " xmlns:" + key) + "=\"" + (String) namespaces.get(key) + "\"").getBytes());
            }
        }

        List children = null;
        if (element instanceof RoundtripElement) {
            // Roundtrip elements write their stored roundtrip list instead of getChildren.
            children = ((RoundtripElement) element).getRoundtrips();
        } else {
            children = element.getChildren();
        }
        String text = element.getAttribute("text");
        // Text takes precedence: when a text attribute exists, the children are not written at
        // all.
        if (text != null) {
            os.write((">" + escapeXml(text) + "</" + tagName + ">").getBytes());
        } else if (children != null && !children.isEmpty()) {
            os.write(">".getBytes());
            // write children
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                writeElement(child, os);
            }
            os.write(("</" + tagName + ">").getBytes());
        } else {
            // With no text and no children the tag closes itself, as in <a:off x="0" y="0"/>.
            os.write("/>".getBytes());
        }
    }

    private void writeDocument(RootElement slide, OutputStream os) throws IOException {
        os.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>").getBytes());
        writeElement(slide, os);
    }

    public final void save(Part part) throws IOException {
        // open streams
        RootElement document = (RootElement) part.getData();
        OutputStream os = part.source.openOutputStream();
        // write root
        writeDocument(document, os);
        // close streams
        os.close();
    }

    @Override
    public final void marshall(Object e, OutputStream os) throws IOException {
        // The caller keeps ownership of os; this method neither flushes nor closes it.
        this.writeDocument((RootElement) e, os);
    }

}
