package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A shape of a shape tree (p:grpSp and the base of the other kinds); its id is the one of its
 * non-visual properties (p:cNvPr).
 */
public class Frame extends RoundtripElement {

    private String id;

    public Frame(XmlPullParser parser) {
        super(parser);
    }

    public final String getId() {
        return id;
    }

    @Override
    public void init() {
        // The first child is p:nvSpPr, p:nvPicPr, ... whose first child is p:cNvPr.
        if (elements != null) {
            XmlNode properties = (XmlNode) elements.get(0);
            if (properties.elements != null) {
                id = ((XmlNode) properties.elements.get(0)).getAttribute("id");
            }
        }
        super.init();
    }

}
