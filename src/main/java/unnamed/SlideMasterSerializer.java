package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a slide master part (p:sldMaster) into MasterData with its layouts' relationship ids.
 */
public final class SlideMasterSerializer extends Serializer {

    public static SlideMasterSerializer INSTANCE;

    @Override
    protected final XmlNode createElement(XmlPullParser parser, XmlNode root)
            throws XmlPullParserException {
        if (root == null) {
            return new MasterData(parser);
        }
        // r:id is read by namespace: the element's own id attribute has the same local name.
        if (QualifiedName.create(parser.getNamespace(), parser.getName()).equals(ElementNames.sldLayoutId)) {
            ((MasterData) root).slideLayoutIds.add(
                    parser.getAttributeValue(ElementNames.RELATIONSHIPS, "id"));
        }
        return createSlideElement(parser);
    }

}
