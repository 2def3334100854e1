package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Document element of a slide master part (p:sldMaster).
 */
public final class MasterData extends AbstractSlide {

    /**
     * Relationship ids (r:id) of the master's layouts in p:sldLayoutIdLst order.
     */
    public final List slideLayoutIds = new ArrayList();

    public MasterData(XmlPullParser parser) throws XmlPullParserException {
        super(parser);
    }

}
