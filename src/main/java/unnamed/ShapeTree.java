/*
 * Once parsing has given a p:spTree node its children, init gathers its frame children and
 * registers the tree with the nearest enclosing AbstractSlide.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The shape tree of a slide (p:spTree): its top-level frames, in drawing order.
 */
public final class ShapeTree extends RoundtripElement {

    public final List frames = new ArrayList();

    public ShapeTree(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void init() {
        // Only direct children are taken, so frames inside a group frame stay out of the list.
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                Object child = iterator.next();
                if (child instanceof Frame) {
                    frames.add(child);
                }
            }
        }
        // The slide is an ancestor, not necessarily the parent; with no slide above, nothing is
        // registered.
        XmlNode node = getParent();
        while (node != null && !(node instanceof AbstractSlide)) {
            node = node.getParent();
        }
        if (node != null) {
            ((AbstractSlide) node).shapeTree = this;
        }
        super.init();
    }

}
