package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the presentation part (p:presentation) into PresentationData with its slides' relationship ids.
 */
public final class PresentationSerializer extends Serializer {

    public static PresentationSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        if (root == null) {
            return new PresentationData(parser);
        }
        // r:id is read by namespace: the element's own id attribute has the same local name.
        if (QualifiedName.create(parser.getNamespace(), parser.getName()).equals(ElementNames.sldId)) {
            ((PresentationData) root).slideIds.add(
                    parser.getAttributeValue(ElementNames.RELATIONSHIPS, "id"));
        }
        return createNode(parser);
    }

}
