package unnamed;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a slide part (p:sld).
 */
public final class SlideData extends AbstractSlide {

    /**
     * Frame id to its dirty flag, recorded when the slide is saved.
     */
    public Map frameDirtyStates;

    public SlideData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

    public final void setFrameDirtyStates(Map frameDirtyStates) {
        this.frameDirtyStates = frameDirtyStates;
    }

}
