/*
 * Theme part that parses its data once, in the constructor, and returns that cached object from
 * loadData instead of reading the stream again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Theme extends Part {
    
    /** Parsed theme data. */
    private ThemeData themeData;
    

    public Theme(PackagePart source) throws IOException {
        super(ThemeSerializer.getInstance(), source);
        InputStream is = super.source.openStream();
        try {
            this.themeData = (ThemeData) ThemeSerializer.getInstance().deserialize(is).get(0);
        } finally {
            is.close();
        }
        themeData.setPart(this);
    }

    public final boolean isLoaded() {
        // Public view of the base isDataLoaded, used by SlideMaster.isReady.
        return isDataLoaded();
    }

    @Override
    protected final RootElement loadData() {
        return themeData;
    }

}
