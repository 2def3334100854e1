/*
 * Holds a slide master part with its theme, its placeholders and, after loadLayouts, its layouts.
 * The constructor resolves the theme relationship and parses placeholder bounds from the master
 * XML. SlideLayout constructors copy missing bounds from those placeholders. loadLayouts then
 * resolves each layout id listed in the master data and drops the placeholder list.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class SlideMaster extends BaseSlidePart {

    /**
     * Slide layouts. Parsed layouts are put to this list.
     */
    public final LinkedList layouts = new LinkedList();
    /**
     * Package-private so SlideLayout can read it; null after loadLayouts.
     */
    List placeholders;
    
    public final Theme theme;
    
    
    public SlideMaster(PackageReader packageReader, PackagePart source) throws IOException,
            XmlPullParserException {
        super(packageReader, SlideMasterSerializer.INSTANCE != null
                ? SlideMasterSerializer.INSTANCE
                : (SlideMasterSerializer.INSTANCE = new SlideMasterSerializer()), source);
        this.theme = (Theme) packageReader.getPart(this,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
        
        // parse placeholders
        PlaceholderParser parser = PlaceholderParser.getInstance();
        this.placeholders = parser.parsePlaceholders(source);

    }

    /**
     * Returns the theme data of this master.
     * 
     * @return Theme data.
     */
    public final ThemeData getMasterData() {
        return (ThemeData) theme.getData();
    }

    public final boolean isReady() {
        // Ready when both this master's data and its theme's data are loaded.
        return isDataLoaded() && theme.isLoaded();
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // The theme is released along with the master.
        this.theme.release();
    }

    public final void loadLayouts() throws IOException, XmlPullParserException {
        MasterData masterData = (MasterData) getData();
        
        this.layouts.clear();
        
        List slideLayoutIds = masterData.slideLayoutIds;
        Iterator iterator = slideLayoutIds.iterator();
        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            SlideLayout layout = (SlideLayout) packageReader.getPart(this,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", id);
            layouts.add(layout);
        }
        // Cleared only after every layout is resolved, since SlideLayout's constructor reads these
        // bounds.
        this.placeholders = null;
    }
    
}
