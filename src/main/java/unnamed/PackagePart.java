package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * One part (zip entry) of the package with its relationships (read from _rels/NAME.rels). Bytes
 * written through openOutputStream replace the entry's content once the stream is closed.
 */
public final class PackagePart implements StreamSource {

    private final PackageReader packageReader;

    /**
     * Entry name in the package, e.g. "ppt/slides/slide1.xml"; "" for the package itself.
     */
    public final String name;

    private byte[] content;

    /**
     * Id, type and resolved target name of each internal relationship.
     */
    private List relationships;

    PackagePart(PackageReader packageReader, String name) {
        this.packageReader = packageReader;
        this.name = name;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return content != null ? new ByteArrayInputStream(content) : packageReader.openEntry(name);
    }

    public final OutputStream openOutputStream() {
        return new ByteArrayOutputStream() {
            @Override
            public void close() {
                content = toByteArray();
                packageReader.setModified(true);
            }
        };
    }

    /**
     * Returns the ids of the relationships of the given type, or null if there are none.
     */
    public final List getRelationshipIds(String type) throws IOException {
        List ids = null;
        for (Iterator iterator = getRelationships().iterator(); iterator.hasNext();) {
            String[] relationship = (String[]) iterator.next();
            if (relationship[1].equals(type)) {
                if (ids == null) {
                    ids = new ArrayList();
                }
                ids.add(relationship[0]);
            }
        }
        return ids;
    }

    /**
     * Returns the part name the relationship of the given type (and id, if not null) points at,
     * or null if there is no such relationship.
     */
    final String getTarget(String type, String id) throws IOException {
        for (Iterator iterator = getRelationships().iterator(); iterator.hasNext();) {
            String[] relationship = (String[]) iterator.next();
            if (relationship[1].equals(type) && (id == null || relationship[0].equals(id))) {
                return relationship[2];
            }
        }
        return null;
    }

    private List getRelationships() throws IOException {
        if (relationships == null) {
            int slash = name.lastIndexOf('/') + 1;
            String relsName = name.substring(0, slash) + "_rels/" + name.substring(slash) + ".rels";
            List list = new ArrayList();
            if (packageReader.hasEntry(relsName)) {
                InputStream is = packageReader.openEntry(relsName);
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(is, null);
                    URI base = URI.create("/" + name);
                    int type;
                    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.START_TAG && parser.getName().equals("Relationship")
                                && !"External".equals(parser.getAttributeValue(null, "TargetMode"))) {
                            String target = base.resolve(parser.getAttributeValue(null, "Target")).getPath();
                            list.add(new String[] {parser.getAttributeValue(null, "Id"),
                                    parser.getAttributeValue(null, "Type"), target.substring(1)});
                        }
                    }
                } catch (XmlPullParserException e) {
                    throw new IOException(relsName + ": " + e.getMessage());
                } finally {
                    is.close();
                }
            }
            relationships = list;
        }
        return relationships;
    }

}
