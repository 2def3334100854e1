package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Root Presentation object that holds all parts of the presentation.
 * 
 */
public final class Presentation extends Part {
    
    /**
     * Slides in the presentation.
     */
    public ArrayList slides;
    
    public LinkedList pendingSlides;
    
    public TableStyles tableStyles;

    public final PackageReader packageReader;
    
    /**
     * Has been modified?
     */
    public boolean modified;

    public PresentationListener listener; 

    /**
     * Create new Presentation from the given {@code PackageReader}.
     * 
     * @throws IOException In case of I/O error.
     * @throws XmlPullParserException In case of XML parsing error.
     */
    public Presentation(PackageReader packageReader, PresentationListener listener)
            throws IOException, XmlPullParserException {
        // The serializer is created on first construction and shared by every later presentation.
        // The root part comes from the package reader.
        super(PresentationSerializer.INSTANCE != null
                ? PresentationSerializer.INSTANCE
                : (PresentationSerializer.INSTANCE = new PresentationSerializer()),
                packageReader.getPresentationPart());
        this.slides = new ArrayList();
        this.pendingSlides = new LinkedList();
        this.listener = listener;
        this.packageReader = packageReader;
        // Table styles are resolved here, but slides are not. Slides are filled only by
        // loadSlides.
        this.tableStyles = (TableStyles)
            packageReader.getPart(this, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
    }

    /**
     * Returns slide of given {@code index}.
     * 
     * @param index Index of the slide.
     * @return Slide.
     */
    public final Slide getSlide(int index) {
        return (Slide) slides.get(index);
    }

    /**
     * Sets the flag on both this presentation and its package reader, so the package as a whole
     * counts as changed.
     */
    public final void setModified() {
        this.modified = true;
        packageReader.setModified(true);
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
    }

    public final void loadSlides() throws IOException, XmlPullParserException {
        PresentationData presentationData = (PresentationData) getData();

        // Clearing first lets repeated calls rebuild the list instead of appending duplicates.
        // Slide order follows the slide id order in the presentation data.
        slides.clear();
        for (String slideId : (Iterable<String>) presentationData.getSlideIds()) {
            Slide slide = (Slide) packageReader.getPart(this,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", slideId);
            slides.add(slide);
        }
    }

}
