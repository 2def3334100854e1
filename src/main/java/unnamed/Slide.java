package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A slide part whose layout and notes page are both resolved in the constructor.
 */
public final class Slide extends BaseSlidePart {

    /**
     * Is slide selected by parent list?
     */
    public boolean selected;

    public final SlideLayout layout;

    public final NotesSlide notesSlide;

    public Slide(PackageReader packageReader, PackagePart source) throws IOException,
            XmlPullParserException {
        super(packageReader, SlideSerializer.INSTANCE != null
                ? SlideSerializer.INSTANCE
                : (SlideSerializer.INSTANCE = new SlideSerializer()), source);
        this.layout = (SlideLayout) packageReader.getPart(this,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");
        // Treated as optional: getNotes and onRelease both check it for null.
        this.notesSlide = (NotesSlide) packageReader.getPart(this,
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
        
    }
    
    /**
     * Returns the data of the {@code SlideLayout} to which this slide belongs.
     * 
     * @return Layout data.
     */
    public final LayoutData getSlideData() {
        return (LayoutData) layout.getData();
    }
    
    /**
     * Returns the notes of this slide. This returns the data of the {@code NotesSlide} to which
     * this slide belongs.
     * 
     * @return notes matching this slide
     */
    public final NotesData getNotes() {
        if (this.notesSlide != null) {
            return (NotesData)notesSlide.getData();
        } else {
            return null;
        }
    }
    
    /**
     * Set selected status. If selected is {@code true}, marks the package modified.
     * 
     * @param selected Selected.
     */
    public final void setSelected(boolean selected) {
        // Only selecting marks the package modified. Deselecting leaves the package flag
        // unchanged.
        this.selected = selected;
        if (selected) {
            packageReader.setModified(selected);
        }
    }

    public final boolean isReady() {
        // Ready only when this slide, its layout, the layout's master and the master's theme are
        // all loaded.
        return isDataLoaded() && layout.isReady();
    }

    @Override
    protected final void onRelease() {
        // The linked layout and notes page are released after this slide's own data.
        super.onRelease();
        this.layout.release();
        if (this.notesSlide != null) {
            this.notesSlide.release();
        }
    }
    
    @Override
    public final void save() {
        SlideData data = (SlideData) getData();
        if (data != null) {
            // Maps each frame id to its dirty flag before writing. Static frames are always
            // recorded as clean, and other frame kinds are left out of the map.
            HashMap frameDirtyStates = new HashMap();
            for (Iterator iterator = data.getShapeTree().frames.iterator(); iterator.hasNext();) {
                Frame frame = (Frame) iterator.next();
                if (frame instanceof EditableFrame) {
                    frameDirtyStates.put(
                            frame.getId(), ((EditableFrame) frame).isDirty);
                } else if (frame instanceof StaticFrame) {
                    frameDirtyStates.put(
                            frame.getId(), false);
                }
            }
            data.setFrameDirtyStates(frameDirtyStates);
        }
        super.save();
    }

}
