package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of the presentation part (p:presentation).
 */
public final class PresentationData extends RootElement {

    /**
     * Relationship ids (r:id) of the slides in p:sldIdLst order.
     */
    final List slideIds = new ArrayList();

    public PresentationData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

    public final List getSlideIds() {
        return slideIds;
    }

}
