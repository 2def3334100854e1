package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a presentation package (.pptx, a zip of parts joined by relationships). Each part is
 * made once, as the class its relationship type calls for, and shared by everyone asking for it.
 */
public final class PackageReader {

    private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private final ZipFile zipFile;

    /**
     * Part name to its PackagePart, and to the object made of it.
     */
    private final HashMap packageParts = new HashMap();
    private final HashMap parts = new HashMap();

    /**
     * Set once a part has been written or changed.
     */
    public boolean modified;

    public PackageReader(File file) throws IOException {
        this.zipFile = new ZipFile(file);
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Returns the main part (the package's officeDocument relationship), ppt/presentation.xml.
     */
    public final PackagePart getPresentationPart() throws IOException {
        String target = getPackagePart("").getTarget(RELATIONSHIPS + "officeDocument", null);
        if (target == null) {
            throw new FileNotFoundException("No presentation part in " + zipFile.getName());
        }
        return getPackagePart(target);
    }

    /**
     * Returns the part the first relationship of the given type of {@code part} points at, or
     * null if it has none.
     */
    public final Object getPart(BasePart part, String relType) throws IOException,
            XmlPullParserException {
        return getPart(part, relType, null);
    }

    /**
     * Returns the part the relationship {@code relId} of {@code part} points at.
     */
    public final Object getPart(BasePart part, String relType, String relId) throws IOException,
            XmlPullParserException {
        String target = part.source.getTarget(relType, relId);
        if (target == null) {
            if (relId != null) {
                throw new FileNotFoundException("No relationship " + relId + " in " + part.source.name);
            }
            return null;
        }
        Object result = parts.get(target);
        if (result == null) {
            PackagePart source = getPackagePart(target);
            if (!hasEntry(target)) {
                throw new FileNotFoundException("Missing part " + target);
            }
            String type = relType.substring(relType.lastIndexOf('/') + 1);
            if (type.equals("slide")) {
                result = new Slide(this, source);
            } else if (type.equals("slideLayout")) {
                result = new SlideLayout(this, source);
            } else if (type.equals("slideMaster")) {
                result = new SlideMaster(this, source);
            } else if (type.equals("notesSlide")) {
                result = new NotesSlide(this, source);
            } else if (type.equals("theme")) {
                result = new Theme(source);
            } else if (type.equals("tableStyles")) {
                result = new TableStyles(source);
            } else if (type.equals("image")) {
                result = new ImagePart(source);
            } else {
                return null;
            }
            parts.put(target, result);
        }
        return result;
    }

    private PackagePart getPackagePart(String name) {
        PackagePart part = (PackagePart) packageParts.get(name);
        if (part == null) {
            part = new PackagePart(this, name);
            packageParts.put(name, part);
        }
        return part;
    }

    final boolean hasEntry(String name) {
        return zipFile.getEntry(name) != null;
    }

    final InputStream openEntry(String name) throws IOException {
        ZipEntry entry = zipFile.getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException("Missing part " + name);
        }
        return zipFile.getInputStream(entry);
    }

}
