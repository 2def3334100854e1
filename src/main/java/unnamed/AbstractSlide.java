package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a slide, layout, master or notes page; its shape tree registers itself here.
 */
public abstract class AbstractSlide extends RootElement {

    ShapeTree shapeTree;

    public AbstractSlide(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

    public final ShapeTree getShapeTree() {
        return shapeTree;
    }

}
