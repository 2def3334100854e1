/*
 * Abstract base for parsed fill styles; subclasses implement applyFill to give a copy styled with
 * a color, which is how FillReference.resolveFill uses it.
 */
package unnamed;

import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class FillStyle extends RoundtripElement {

    public FillStyle() {
        super();
    }

    public FillStyle(QualifiedName name) {
        super(name);
    }
    
    public FillStyle(XmlPullParser parser) {
        super(parser);
    }

    public abstract FillStyle applyFill(ColorElement base, IndexResolver resolver);
    
    /**
     * Does nothing by default; subclasses may add their fills to the set.
     */
    public void collectFills(Set fills) {
    }

}
