/*
 * Builds the bytes of a one-slide presentation package by writing each part's XML as a string and
 * passing name and text pairs to OfficeActivityTest.zip. rels writes a relationship part, shape
 * writes a placeholder shape and tree wraps shapes in a shape tree; pptx chains them so the root
 * relationships lead to the presentation, the presentation to the master, slide and theme, the
 * slide to its layout, the layout to the master, and the master back to the layout and the theme.
 */
package com.qo.android.quickcommon;

import java.io.IOException;

/**
 * A one-slide .pptx: presentation, slide, layout (title and body placeholders), master, theme.
 */
final class PptxFixture {
    /**
     * Declares the p, a and r prefixes on each root element so the prefixed tags and r:id
     * attributes in every part resolve.
     */
    private static final String P = "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\" "
            + "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
            + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
    /**
     * Prefix for relationship types; rels appends the short name, so "slide" becomes this prefix
     * followed by slide.
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private PptxFixture() {
    }

    /**
     * Arguments come in triples of id, type and target, e.g. ("rId1", "officeDocument",
     * "ppt/presentation.xml") gives one Relationship; a length that is not a multiple of three
     * throws.
     */
    private static String rels(String... idTypeTarget) {
        StringBuilder xml = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < idTypeTarget.length; i += 3) {
            xml.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"").append(REL).append(idTypeTarget[i + 1])
                    .append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        }
        return xml.append("</Relationships>").toString();
    }

    /**
     * Every shape gets the same offset (10, 20) and extent (300 by 40), its name equals its
     * placeholder type, and the idx attribute is written only when idx is non-null, as for the
     * body placeholders.
     */
    private static String shape(String id, String type, String idx) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"" + type + "\"/><p:cNvSpPr/><p:nvPr><p:ph type=\"" + type + "\""
                + (idx == null ? "" : " idx=\"" + idx + "\"") + "/></p:nvPr></p:nvSpPr><p:spPr><a:xfrm><a:off x=\"10\" y=\"20\"/>"
                + "<a:ext cx=\"300\" cy=\"40\"/></a:xfrm></p:spPr></p:sp>";
    }

    /**
     * The group shape takes id 1 with an empty name, which is why the shapes inside start at id 2.
     */
    private static String tree(String shapes) {
        return "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>"
                + shapes + "</p:spTree></p:cSld>";
    }

    static byte[] pptx() throws IOException {
        // Targets in the slide, layout and master relationship parts begin with "../" because they
        // resolve from the folder of the part that owns them.
        return OfficeActivityTest.zip(
                "_rels/.rels", rels("rId1", "officeDocument", "ppt/presentation.xml"),
                "ppt/presentation.xml", "<p:presentation " + P + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/>"
                        + "</p:sldMasterIdLst><p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/></p:sldIdLst>"
                        + "<p:sldSz cx=\"9144000\" cy=\"6858000\"/></p:presentation>",
                "ppt/_rels/presentation.xml.rels", rels("rId1", "slideMaster", "slideMasters/slideMaster1.xml",
                        "rId2", "slide", "slides/slide1.xml", "rId3", "theme", "theme/theme1.xml"),
                "ppt/slides/slide1.xml", "<p:sld " + P + ">" + tree(shape("2", "title", null)) + "</p:sld>",
                "ppt/slides/_rels/slide1.xml.rels", rels("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml"),
                "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout " + P + ">" + tree(shape("2", "title", null) + shape("3", "body", "1"))
                        + "</p:sldLayout>",
                "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("rId1", "slideMaster", "../slideMasters/slideMaster1.xml"),
                "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster " + P + ">" + tree(shape("2", "title", null) + shape("3", "body", "1"))
                        + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>",
                "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml",
                        "rId2", "theme", "../theme/theme1.xml"),
                "ppt/theme/theme1.xml", "<a:theme " + P + " name=\"Office\"><a:themeElements><a:clrScheme name=\"Office\">"
                        + "<a:dk1><a:srgbClr val=\"000000\"/></a:dk1><a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1></a:clrScheme>"
                        + "</a:themeElements></a:theme>");
    }
}
