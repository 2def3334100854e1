package unnamed;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reference to a theme fill style together with a color that is applied to
 * the referenced style.
 */

public final class FillReference extends RoundtripElement {

    public FillReference(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Index of fill style and background fill style:
     * <ul>
     * <li>0: no fill.
     * <li>values below 1000: 1-based index in the theme fill styles.
     * <li>values from 1000: 1-based index in the theme background fill styles, offset by 1000.
     * </ul>
     */
    private int idx;

    /**
     * Color applied to the referenced fill style.
     */
    ColorElement color;

    public final FillStyle resolveFill(ThemeData theme, IndexResolver resolver) {
        int idx = this.idx;
        FillStyle fillStyle = null;
        // For example, idx 3 picks fill style 3 (list position 2), and idx 1002 picks background
        // fill style 2 (position 1). Both 0 and 1000 give no fill.
        if (idx < 1000) {
            if (idx > 0) {
                fillStyle = (FillStyle) theme.fillStyles.get(idx - 1);
            }
        } else {
            idx -= 1000;
            if (idx > 0) {
                fillStyle = (FillStyle) theme.backgroundFillStyles.get(idx - 1);
            }
        }
        // With no fill style the color is not applied and null is returned.
        return fillStyle != null ? fillStyle.applyFill(color, resolver) : null;
    }
    
    @Override
    public final void init() {
        if (hasAttribute("idx")) {
            // A missing idx leaves 0, meaning no fill. If several color children exist, the last
            // one wins.
            idx = Integer.parseInt(getAttribute("idx"));
        }
        if (elements != null) {
            Iterator iterator = elements.iterator();
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (child instanceof ColorElement) {
                    this.color = (ColorElement) child;
                }
            }
        }
    }

}
