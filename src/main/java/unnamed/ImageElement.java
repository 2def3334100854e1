/*
 * Finishes a parsed image element once its children are attached. It finds the owning slide, moves
 * the embed id into an r:embed attribute, reads alpha and brightness from child effect elements,
 * and then runs the base init.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

public final class ImageElement extends RoundtripElement {
    
    public ImageElement() {
        super();
    }
    public ImageElement(XmlPullParser parser) {
        super(parser);
    }
    
    public String imageId;
    
    public int alpha = 100000;
    
    public int bright;
    
    public AbstractSlide abstractSlide;
    
    private SoftReference drawableRef;

    @Override
    public final void init() {
        XmlNode node = getParent();
        // Requires an AbstractSlide above this element; the walk stops at the nearest one.
        while (!(node instanceof AbstractSlide)) {
            node = node.getParent();
        }
        
        abstractSlide = (AbstractSlide) node;
        
        if (hasAttribute("embed")) {
            // The id is kept in imageId, and the writer emits it under the relationships prefix.
            imageId = removeAttribute("embed");
            setAttribute("r:embed", imageId);
        }
        // get alpha
        if (elements != null) {
            Iterator iterator = elements.iterator();
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                // Any child with amt overrides alpha, so the last one wins; with none, alpha stays
                // 100000.
                if (child.hasAttribute("amt")) {
                    alpha = Integer.parseInt(child.getAttribute("amt"));
                }
                if (child.getFullName().equals(ElementNames.lum) && child.hasAttribute("bright")) {
                    bright = Integer.parseInt(child.getAttribute("bright"));
                }
            }
            
        }
        super.init();
    }
    
}
