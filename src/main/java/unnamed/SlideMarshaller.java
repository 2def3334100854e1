package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Marshaller for Slide XML.
 * <p>
 * Writes a slide with an empty shape for each given placeholder.
 * 
 * 
 */
public final class SlideMarshaller extends Marshaller {

    /**
     * Never assigned in this class. writeSlide is static and needs no instance.
     */
    public static SlideMarshaller INSTANCE;


    /**
     * Write given list of {@code Placeholder} as shapes to given
     * {@code OutputStream}.
     * 
     * @param shapes List of shapes.
     * @param out Output stream.
     * @throws IOException In case of I/O error.
     */
    public static void writeSlide(List shapes, OutputStream out) throws IOException {
        // PrintStream swallows I/O errors, so the checkError call after flushing is the only way a
        // failure surfaces. The caller's stream is left open.
        PrintStream stream = new PrintStream(out);

        // xml version
        stream.println(
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

        // start document
        stream.print("<p:sld");
        // namespaces
        stream.print(" xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"");
        stream.print(" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"");
        stream.print(" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">");
        // common slide
        stream.print("<p:cSld>");
        // shapes
        stream.print("<p:spTree>");
        // non visual shape group properties
        stream.print("<p:nvGrpSpPr>");
        // shape properties
        stream.print("<p:cNvPr ");
        // Id 1 belongs to the shape tree group, so placeholder shapes start at 2 to keep ids
        // unique.
        stream.print("id=\"1\" ");
        stream.print("name=\"\" ");
        stream.print("/>");
        // non visual shape group drawing properties
        stream.print("<p:cNvGrpSpPr/>");
        // non visual shape properties
        stream.print("<p:nvPr/>");
        stream.print("</p:nvGrpSpPr>");
        // group shape group properties
        stream.print("<p:grpSpPr>");
        // bounds
        stream.print("<a:xfrm>");
        // An all-zero group transform applies no offset or scaling to the shapes inside it.
        stream.print("<a:off x=\"0\" y=\"0\"/>");
        stream.print("<a:ext cx=\"0\" cy=\"0\"/>");
        stream.print("<a:chOff x=\"0\" y=\"0\"/>");
        stream.print("<a:chExt cx=\"0\" cy=\"0\"/>");
        stream.print("</a:xfrm>");
        stream.print("</p:grpSpPr>");
        
        // write shapes
        writeShapes(shapes, stream);
        
        stream.print("</p:spTree>");
        stream.print("</p:cSld>");
        // color map
        stream.print("<p:clrMapOvr>");
        // Keeps the master's color mapping instead of overriding it per slide.
        stream.print("<a:masterClrMapping/>");
        stream.print("</p:clrMapOvr>");
        // end document
        stream.print("</p:sld>");

        // flush stream
        out.flush();
        if (stream.checkError()) {
            throw new IOException();
        }
    }

    private static void writeShapes(List placeholders, PrintStream stream) {
        // Shape i gets id i+2 and name "Shape i+1". For example, the first placeholder becomes id
        // 2, "Shape 1".
        for (int i = 0; i < placeholders.size(); i++) {
            Placeholder placeholder = (Placeholder) placeholders.get(i);
            
            stream.print("<p:sp>");
            
            // shape properties
            stream.print("<p:nvSpPr>");
            // shape common properties
            stream.print("<p:cNvPr id=\"" + (i + 2) + "\" name=\"Shape " + (i + 1) + "\"/>");
            // shape common drawing properties
            stream.print("<p:cNvSpPr>");
            // The noGrp lock keeps the placeholder shape from being grouped.
            stream.print("<a:spLocks noGrp=\"1\"/>");
            stream.print("</p:cNvSpPr>");
            // shape properties
            stream.print("<p:nvPr>");
            // placeholder
            String id = "";
            // Index 0 is the default, so idx is written only when positive, and type only when
            // non-null. Neither value is escaped.
            if (placeholder.index > 0) {
                id = " idx=\"" + placeholder.index + "\"";
            }
            String type = "";
            if (placeholder.type != null) {
                type = " type=\"" + placeholder.type + "\"";
            }
            stream.print("<p:ph" + id + type + "/>");
            stream.print("</p:nvPr>");
            stream.print("</p:nvSpPr>");
            

            // Empty shape properties leave position and size to the layout placeholder.
            stream.print("<p:spPr/>");
            
            // empty text body
            stream.print("<p:txBody>");
            stream.print("<a:bodyPr/>");
            stream.print("<a:lstStyle/>");
            stream.print("<a:p>");
            // Each shape gets one empty paragraph, so the text body is never empty.
            stream.print("<a:endParaRPr lang=\"en-US\" dirty=\"0\"/>");
            stream.print("</a:p>");
            stream.print("</p:txBody>");

            stream.print("</p:sp>");
        }
    }

    @Override
    public final void marshall(Object e, OutputStream os) throws IOException {
        writeSlide((List) e, os);
    }

}
