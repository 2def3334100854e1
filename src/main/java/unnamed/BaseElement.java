package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base class for elements that are used as transform root by some style.
 */
public abstract class BaseElement extends XmlNode {

    protected BaseElement() {
        super();
    }
    public BaseElement(XmlPullParser parser) {
        super(parser);
    }
    public BaseElement(QualifiedName name) {
        super(name);
    }
    
    public abstract Integer getValue();
    
    /**
     * Implemented by subclasses. The resolver turns color index names into actual colors.
     */
    public abstract BaseElement applyTransform(IndexResolver resolver);

    
}
