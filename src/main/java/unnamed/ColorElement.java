package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base class for elements that are used as transform root by some style: colours with their transforms.
 */
public abstract class ColorElement extends XmlNode {

    protected ColorElement() {
        super();
    }
    public ColorElement(XmlPullParser parser) {
        super(parser);
    }
    public ColorElement(QualifiedName name) {
        super(name);
    }
    
    public abstract Integer getValue();
    
    /**
     * Implemented by subclasses. The resolver turns color index names into actual colors.
     */
    public abstract ColorElement applyTransform(IndexResolver resolver);

    
}
