package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds data for single notes page of slide.
 * 
 */
public final class NotesSlide extends BaseSlidePart {
    
    /**
     * Is notes page visible?
     */
    public boolean visible;

    public NotesSlide(PackageReader packageReader, PackagePart source)
            throws IOException, XmlPullParserException {
        super(packageReader, NotesSlideSerializer.INSTANCE != null
                ? NotesSlideSerializer.INSTANCE
                : (NotesSlideSerializer.INSTANCE = new NotesSlideSerializer()), source);
    }

/**
 * Set visible.
 * 
 * @param visible Visibility.
 */
public final void setVisible(boolean visible) {
    // Showing or hiding the notes marks the package modified.
    this.visible = visible;
    packageReader.setModified(true);
}

}
