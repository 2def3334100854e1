/*
 * Builds small presentation packages in memory, writes them as zip files into a temporary folder,
 * and opens them through PackageReader and Presentation. The tests check loading of slide, layout,
 * master, notes and table styles, picture data, saving, XML round trips, new-slide writing and
 * failures. The string helpers compose the XML: sp and xfrm build shapes and transforms, tree
 * wraps shapes in a shape tree under any root, and rels builds relationship parts. parts() is the
 * baseline, which each test copies and then changes by removing or replacing entries.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class PresentationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Prefix declarations for the drawing, relationship and presentation namespaces, appended to
     * root elements.
     */
    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    /**
     * Image part content, compared byte for byte when read back through ImageCache.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    /**
     * Builds a shape named S plus its id, with the given placeholder markup; an empty xfrm leaves
     * the transform out.
     */
    private static String sp(int id, String ph, String xfrm) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"S" + id + "\"/><p:cNvSpPr/><p:nvPr>"
                + ph + "</p:nvPr></p:nvSpPr><p:spPr>" + xfrm + "</p:spPr></p:sp>";
    }

    /**
     * Extents are written as width and height, not as far corners.
     */
    private static String xfrm(int x, int y, int cx, int cy) {
        return "<a:xfrm><a:off x=\"" + x + "\" y=\"" + y + "\"/><a:ext cx=\"" + cx + "\" cy=\"" + cy
                + "\"/></a:xfrm>";
    }

    /**
     * Every shape tree opens with the group shape id 1. after goes behind cSld inside the root, as
     * used for the master's layout list and the extension lists.
     */
    private static String tree(String root, String shapes, String after) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><p:" + root + NS
                + "><p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/>"
                + "</p:nvGrpSpPr><p:grpSpPr/>" + shapes + "</p:spTree></p:cSld>" + after + "</p:" + root + ">";
    }

    private static String rels(String... idTypeTarget) {
        StringBuilder b = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        // Arguments come in triples of id, type and target. A type not starting with http is a
        // short name and is prefixed with the standard relationships base.
        for (int i = 0; i < idTypeTarget.length; i += 3) {
            b.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"")
                    .append(idTypeTarget[i + 1].startsWith("http") ? "" : "http://schemas.openxmlformats.org/officeDocument/2006/relationships/")
                    .append(idTypeTarget[i + 1]).append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        }
        return b.append("</Relationships>").toString();
    }

    /**
     * The parts of a small presentation: one master, layout and slide (a text shape and a
     * picture), notes, a theme and table styles.
     */
    private static Map parts() {
        // A LinkedHashMap keeps insertion order, which is the order entries are written to the
        // zip.
        Map parts = new LinkedHashMap();
        parts.put("_rels/.rels", rels("rId1", "officeDocument", "ppt/presentation.xml"));
        parts.put("ppt/presentation.xml", "<p:presentation" + NS + "><p:sldMasterIdLst><p:sldMasterId"
                + " id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst><p:sldIdLst><p:sldId id=\"256\""
                + " r:id=\"rId2\"/></p:sldIdLst></p:presentation>");
        parts.put("ppt/_rels/presentation.xml.rels", rels("rId1", "slideMaster", "slideMasters/slideMaster1.xml",
                "rId2", "slide", "slides/slide1.xml", "rId3", "tableStyles", "tableStyles.xml"));
        // The slide holds a text box whose run contains an escaped ampersand, and a picture whose
        // blip refers to rId3 with a 50000 alpha modifier.
        parts.put("ppt/slides/slide1.xml", tree("sld", "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"Text\"/>"
                + "<p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr><p:spPr/><p:txBody><a:bodyPr/><a:p><a:r>"
                + "<a:t>Q &amp; A</a:t></a:r></a:p></p:txBody></p:sp><p:pic><p:nvPicPr><p:cNvPr id=\"3\""
                + " name=\"Picture\"/><p:cNvPicPr/><p:nvPr/></p:nvPicPr><p:blipFill><a:blip r:embed=\"rId3\">"
                + "<a:alphaModFix amt=\"50000\"/></a:blip><a:stretch><a:fillRect/></a:stretch></p:blipFill>"
                + "<p:spPr>" + xfrm(1, 2, 3, 4) + "</p:spPr></p:pic>", ""));
        // rId3 here resolves to the image part, matching the picture's embed id.
        parts.put("ppt/slides/_rels/slide1.xml.rels", rels("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml",
                "rId2", "notesSlide", "../notesSlides/notesSlide1.xml", "rId3", "image", "../media/image1.png"));
        // The layout's title placeholder has no transform, while the body placeholder has its own.
        parts.put("ppt/slideLayouts/slideLayout1.xml", tree("sldLayout",
                sp(2, "<p:ph type=\"title\"/>", "") + sp(3, "<p:ph type=\"body\" idx=\"1\"/>", xfrm(5, 6, 7, 8)), ""));
        parts.put("ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("rId1", "slideMaster", "../slideMasters/slideMaster1.xml"));
        parts.put("ppt/slideMasters/slideMaster1.xml", tree("sldMaster",
                sp(2, "<p:ph type=\"title\"/>", xfrm(100, 200, 300, 400)) + sp(3, "<p:ph type=\"body\" idx=\"1\"/>",
                xfrm(10, 20, 30, 40)), "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst>"));
        parts.put("ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml",
                "rId2", "theme", "../theme/theme1.xml"));
        parts.put("ppt/theme/theme1.xml", "<a:theme" + NS + " name=\"Office\"><a:themeElements><a:fmtScheme name=\"f\">"
                + "<a:bgFillStyleLst><a:blipFill><a:blip r:embed=\"rId9\"/></a:blipFill></a:bgFillStyleLst></a:fmtScheme>"
                + "</a:themeElements></a:theme>");
        parts.put("ppt/notesSlides/notesSlide1.xml", tree("notes", "", ""));
        parts.put("ppt/tableStyles.xml", "<a:tblStyleLst" + NS + " def=\"{5C22544A}\"/>");
        parts.put("ppt/media/image1.png", PNG);
        return parts;
    }

    /**
     * Each value is written either as raw bytes or as the UTF-8 encoding of its string.
     */
    private File write(Map parts) throws Exception {
        File file = folder.newFile();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        for (Object name : parts.keySet()) {
            Object content = parts.get(name);
            zip.putNextEntry(new ZipEntry((String) name));
            zip.write(content instanceof byte[] ? (byte[]) content : ((String) content).getBytes("UTF-8"));
        }
        zip.close();
        return file;
    }

    private Presentation open(Map parts) throws Exception {
        // loadSlides runs right after construction, so every test starts with slides loaded.
        Presentation presentation = new Presentation(new PackageReader(write(parts)), null);
        presentation.loadSlides();
        return presentation;
    }

    @Test
    public void loadsSlidesWithLayoutMasterThemeNotesAndTableStyles() throws Exception {
        Presentation presentation = open(parts());
        assertEquals(1, presentation.slides.size());
        Slide slide = presentation.getSlide(0);
        assertTrue(slide.getData() instanceof SlideData);
        assertTrue(slide.getSlideData() instanceof LayoutData);
        assertTrue(slide.layout.getLayoutData() instanceof MasterData);
        assertEquals("Office", slide.layout.master.getMasterData().getAttribute("name"));
        assertTrue(slide.isReady());
        // the title takes the master's bounds, the body keeps its own
        List shapes = slide.layout.shapes;
        assertEquals(2, shapes.size());
        // The master transform 100, 200, 300, 400 becomes Rect(100, 200, 100 + 300, 200 + 400).
        // The body's 5, 6, 7, 8 gives right 12 and bottom 14.
        assertEquals(new Rect(100, 200, 400, 600), ((Placeholder) shapes.get(0)).bounds);
        assertEquals(new Rect(5, 6, 12, 14), ((Placeholder) shapes.get(1)).bounds);
        assertNotNull(slide.getNotes());
        // hiding shown notes is a change to save as well
        slide.notesSlide.setVisible(true);
        // The modified flag is reset after the notes are shown, so the check below sees only the
        // hide.
        presentation.packageReader.setModified(false);
        slide.notesSlide.setVisible(false);
        assertTrue(presentation.packageReader.modified);
        assertTrue(presentation.tableStyles.getData() instanceof TableStyleList);
        // Loading the master's layouts yields the already loaded layout instance, not a second
        // copy.
        slide.layout.master.loadLayouts();
        assertEquals(1, slide.layout.master.layouts.size());
        assertSame(slide.layout, slide.layout.master.layouts.get(0));

        Map parts = parts();
        // Removing the entry before putting it again moves it to the end of the map, and so of the
        // zip. The new relationships omit table styles.
        parts.remove("ppt/_rels/presentation.xml.rels");
        parts.put("ppt/_rels/presentation.xml.rels", rels("rId1", "slideMaster", "slideMasters/slideMaster1.xml",
                "rId2", "slide", "slides/slide1.xml"));
        // The slide relationships now list only the layout, dropping the notes and the image.
        parts.put("ppt/slides/_rels/slide1.xml.rels", rels("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml"));
        presentation = open(parts);
        assertNull(presentation.tableStyles);
        assertNull(presentation.getSlide(0).notesSlide);
        assertNull(presentation.getSlide(0).getNotes());
    }

    @Test
    public void pictureKeepsItsImageIdAndAlpha() throws Exception {
        Presentation presentation = open(parts());
        Slide slide = presentation.getSlide(0);
        SlideData data = (SlideData) slide.getData();
        List frames = data.getShapeTree().frames;
        assertEquals(2, frames.size());
        EditableFrame text = (EditableFrame) frames.get(0);
        // The text box is the second child of the frame's first child, and its txBox="1" is read
        // as the number 1.
        assertEquals(1, ((TextBoxElement) ((XmlNode) text.getChildren().get(0)).getChildren().get(1)).txBox);
        StaticFrame picture = (StaticFrame) frames.get(1);
        assertEquals("3", picture.getId());
        // The image element is the first child of the picture's second child, which follows the
        // non-visual properties.
        ImageElement image = (ImageElement) ((XmlNode) ((XmlNode) picture.getChildren().get(1)).getChildren().get(0));
        assertEquals("rId3", image.imageId);
        assertEquals(50000, image.alpha);
        assertSame(data, image.abstractSlide);
        // ImageCache resolves rId3 through the slide's relationships to the media part.
        ImageCache cache = new ImageCache(presentation.packageReader, slide.source);
        InputStream is = ((ImagePart) cache.images.get("rId3")).openStream();
        assertArrayEquals(PNG, is.readAllBytes());
        is.close();
    }

    @Test
    public void savedSlideIsWrittenBackAndReadsTheSame() throws Exception {
        Presentation presentation = open(parts());
        Slide slide = presentation.getSlide(0);
        SlideData data = (SlideData) slide.getData();
        ((EditableFrame) data.getShapeTree().frames.get(0)).isDirty = true;
        assertFalse(presentation.packageReader.modified);
        slide.save();
        assertTrue(presentation.packageReader.modified);
        // Dirty states are recorded by frame id: frame 2, the text, as true and frame 3, the
        // picture, as false.
        assertEquals(Boolean.TRUE, data.frameDirtyStates.get("2"));
        assertEquals(Boolean.FALSE, data.frameDirtyStates.get("3"));

        InputStream is = slide.source.openStream();
        String saved = new String(is.readAllBytes(), "UTF-8");
        is.close();
        assertTrue(saved, saved.contains("<a:t>Q &amp; A</a:t>") && saved.contains("<a:blip r:embed=\"rId3\">"));
        // Parsing the saved text and writing it again must give the identical string, so saving is
        // stable across round trips.
        List roots = SlideSerializer.INSTANCE.deserialize(new ByteArrayInputStream(saved.getBytes("UTF-8")));
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        SlideXmlWriter.getInstance().marshall(roots.get(0), again);
        assertEquals(saved, again.toString("UTF-8"));
    }

    @Test
    public void elementsOfUnlistedNamespacesKeepTheirDeclaredPrefixes() throws Exception {
        // An extension list whose namespaces are declared on inner elements, including a default
        // namespace.
        String ext = "<p:extLst><p:ext uri=\"{1}\" xmlns:p15=\"urn:p15\"><p15:guides><a16:id xmlns:a16=\"urn:a16\"/>"
                + "<v xmlns=\"urn:v\"/></p15:guides></p:ext></p:extLst>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SlideXmlWriter.getInstance().marshall(new SlideSerializer().deserialize(
                new ByteArrayInputStream(tree("sld", "", ext).getBytes("UTF-8"))).get(0), out);
        // The output must end with the extension markup exactly as given, with its declarations
        // and prefixes.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").endsWith("</p:cSld>" + ext + "</p:sld>"));
    }

    @Test
    public void writesNewSlideWithOneShapePerPlaceholder() throws Exception {
        SlideLayout layout = open(parts()).getSlide(0).layout;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes a slide from the layout's placeholder shapes alone, then parses it back to count
        // the frames.
        SlideMarshaller.writeSlide(layout.shapes, out);
        SlideData slide = (SlideData) SlideSerializer.INSTANCE.deserialize(
                new ByteArrayInputStream(out.toByteArray())).get(0);
        List frames = slide.getShapeTree().frames;
        assertEquals(2, frames.size());
        assertEquals("2", ((Frame) frames.get(0)).getId());
        String xml = out.toString("UTF-8");
        // Placeholder attributes come out as idx before type, although the layout lists type
        // first.
        assertTrue(xml, xml.contains("<p:ph type=\"title\"/>") && xml.contains("<p:ph idx=\"1\" type=\"body\"/>"));
    }

    @Test
    public void missingPartOrBadXmlFailsToOpen() throws Exception {
        Map parts = parts();
        // With the slide part gone, its relationship target cannot be found when the slides load.
        parts.remove("ppt/slides/slide1.xml");
        try {
            open(parts);
            fail();
        } catch (FileNotFoundException expected) {
        }
        parts = parts();
        // An unclosed cSld in the layout surfaces as XmlPullParserException while opening.
        parts.put("ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + NS + "><p:cSld></p:sldLayout>");
        try {
            open(parts);
            fail();
        } catch (XmlPullParserException expected) {
        }
        parts = parts();
        // The same fault in the slide is expected as UncheckedIOException by the time the slide
        // data is requested.
        parts.put("ppt/slides/slide1.xml", "<p:sld" + NS + "><p:cSld></p:sld>");
        try {
            open(parts).getSlide(0).getData();
            fail();
        } catch (UncheckedIOException expected) {
        }
    }

}
