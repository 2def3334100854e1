package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Data structure for storing 'txBox' value of {@code cNvSpPr} which defines
 * whether a shape is TextBox.
 * 
 */
public final class TextBoxElement extends XmlNode {


    public TextBoxElement() {
        super();
    }
    public TextBoxElement(XmlPullParser parser) {
        super(parser);
    }
    
    /**
     * 1 when this shape is textbox, 0 if otherwise.
     */
    public int txBox;
    
    @Override
    public final void init() {
        super.init();
        if (hasAttribute("txBox")) {
            String value = getAttribute("txBox");
            // A missing attribute leaves txBox at 0. A non-numeric value throws
            // NumberFormatException.
            txBox = (value != null) ? Integer.parseInt(value) : 0;
        }
    }
    
}
