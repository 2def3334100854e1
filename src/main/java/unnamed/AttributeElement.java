/*
 * Roundtrip element parsed from the current tag, carrying one extra caller-supplied attribute
 * string.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeElement extends RoundtripElement {
    
    public String attribute;

    public AttributeElement(XmlPullParser parser, String attribute) {
        super(parser);
        this.attribute = attribute;
    }

}
