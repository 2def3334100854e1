package unnamed;

import android.graphics.Rect;

/**
 * Class to store placeholder. Placeholder are used to holder shapes on each
 * slide. Placeholder has type and index.
 * 
 */
public final class Placeholder {

    /**
     * Placeholder index.
     */
    public int index;
    /**
     * Placeholder type.
     */
    public String type;

    /**
     * Bounds of placeholder. Bounds, which are defined in slide master, are
     * copied to slide layout if not defined in slide layout.
     */
    public Rect bounds = new Rect();

}
