/*
 * Holds namespace URIs and the qualified names built from them that the serializers match elements
 * against; each name pairs one of these namespaces with a local name, and the private constructor
 * keeps the class from being instantiated.
 */
package unnamed;

/**
 * Namespaces and names of the PresentationML / DrawingML elements the serializers type.
 */
public final class ElementNames {

    /**
     * Namespace of the slide-level p: elements, such as the shape tree, its shape kinds and the
     * slide and layout id lists.
     */
    public static final String PRESENTATIONML = "http://schemas.openxmlformats.org/presentationml/2006/main";
    /**
     * Namespace of the DrawingML pieces named here: the luminance, blip and fill-reference
     * elements.
     */
    public static final String DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";
    public static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    public static final QualifiedName lum = QualifiedName.create(DRAWINGML, "lum");
    public static final QualifiedName blip = QualifiedName.create(DRAWINGML, "blip");
    public static final QualifiedName fillRef = QualifiedName.create(DRAWINGML, "fillRef");
    /**
     * Created in the PresentationML namespace, unlike fillRef, so a name compared against one
     * never equals the other.
     */
    public static final QualifiedName bgRef = QualifiedName.create(PRESENTATIONML, "bgRef");
    public static final QualifiedName spTree = QualifiedName.create(PRESENTATIONML, "spTree");
    public static final QualifiedName sp = QualifiedName.create(PRESENTATIONML, "sp");
    public static final QualifiedName pic = QualifiedName.create(PRESENTATIONML, "pic");
    public static final QualifiedName graphicFrame = QualifiedName.create(PRESENTATIONML, "graphicFrame");
    public static final QualifiedName cxnSp = QualifiedName.create(PRESENTATIONML, "cxnSp");
    public static final QualifiedName grpSp = QualifiedName.create(PRESENTATIONML, "grpSp");
    public static final QualifiedName cNvSpPr = QualifiedName.create(PRESENTATIONML, "cNvSpPr");
    public static final QualifiedName sldId = QualifiedName.create(PRESENTATIONML, "sldId");
    public static final QualifiedName sldLayoutId = QualifiedName.create(PRESENTATIONML, "sldLayoutId");

    private ElementNames() {
    }

}
