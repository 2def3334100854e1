package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * A shape whose text can be edited (p:sp).
 */
public final class EditableFrame extends Frame {

    /**
     * Set when the shape has been changed since it was read.
     */
    public boolean isDirty;

    public EditableFrame(XmlPullParser parser) {
        super(parser);
    }

}
