package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class for holding slide layout. Each {@code Slide} has a reference to its {@code SlideLayout}.
 * <p>
 * Each {@code SlideLayout} has reference to {@code SlideMaster}.
 * 
 */
public final class SlideLayout extends BaseSlidePart {
    
    /**
     * Reference to master slide.
     */
    public final SlideMaster master;
    public List shapes;
    
    public SlideLayout(PackageReader packageReader, PackagePart source)
            throws IOException, XmlPullParserException {
        super(packageReader, SlideLayoutSerializer.INSTANCE != null
                ? SlideLayoutSerializer.INSTANCE
                : (SlideLayoutSerializer.INSTANCE = new SlideLayoutSerializer()), source);
        this.master = (SlideMaster) packageReader.getPart(this,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
        
        // The master is resolved first because its placeholders supply the bounds a layout leaves
        // undefined.
        List masterShapes = master.placeholders;
        // parse placeholders
        PlaceholderParser parser = PlaceholderParser.getInstance();
        List placeholders = parser.parsePlaceholders(source);
        
        // copy missing bounds from the master placeholder with the same index
        Iterator iterator = placeholders.iterator();
        while (iterator.hasNext()) {
            Placeholder placeholder = (Placeholder) iterator.next();
            Rect bounds = placeholder.bounds;
            // An empty rectangle means the layout gave no size, so the master placeholder with the
            // same index supplies it. If several masters share that index, the last one wins. With
            // no match, the bounds stay empty.
            if (bounds.isEmpty()) {
                int index = placeholder.index;
                Iterator mIterator = masterShapes.iterator();
                while (mIterator.hasNext()) {
                    Placeholder masterPlaceholder = (Placeholder) mIterator.next();
                    int masterIndex = masterPlaceholder.index;
                    if (masterIndex == index) {
                        bounds.set(masterPlaceholder.bounds);
                    }
                }
            }
        }
        this.shapes = placeholders;

    }

    /**
     * Returns the layout data of this slide. This returns the data of the {@code SlideMaster} to
     * which this slide belongs.
     * 
     * @return Layout data.
     */
    public final MasterData getLayoutData() {
        return (MasterData) master.getData();
    }
    
    public final boolean isReady() {
        // Requires this layout, its master and the master's theme to be loaded.
        return isDataLoaded() && master.isReady();
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // The master is released after this layout's own data.
        this.master.release();
    }

}
