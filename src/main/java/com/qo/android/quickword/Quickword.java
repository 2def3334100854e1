/*
 * Extracts document text as one string per paragraph. Plain text is split into lines; a .docx has
 * word/document.xml streamed through a pull parser, and the text of every w:t inside each w:p is
 * concatenated.
 */
package com.qo.android.quickword;

import android.util.Xml;

import com.qo.android.quickcommon.PlainDocumentActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.MimeHelper;

/**
 * The word processor (Quickword): shows the text of a document's paragraphs (.docx, or plain text).
 */
public class Quickword extends PlainDocumentActivity {
    public Quickword() {
        super("quickword", ".docx");
    }

    @Override
    public ArrayList getHomeScreenItems() {
        return MimeHelper.getWordMimeTypes();
    }

    /**
     * A .docx gives the text of each w:p of word/document.xml; text/plain gives its lines.
     */
    @Override
    protected List readItems(byte[] content) throws IOException {
        List paragraphs = new ArrayList();
        if ("text/plain".equals(documentType)) {
            // Both CRLF and LF line ends are accepted. Trailing empty lines are dropped by split.
            for (String line : new String(content, "UTF-8").split("\r?\n")) {
                paragraphs.add(line);
            }
            return paragraphs;
        }
        byte[] document = readPart(content, "word/document.xml");
        if (document == null) {
            throw new IOException("No word/document.xml");
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns the prefixed name, so "w:p" matches
            // literally. Because the comparison is exact, w:pPr and similar tags do not.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new ByteArrayInputStream(document), null);
            StringBuilder paragraph = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("w:p")) {
                    // A new paragraph starts a fresh buffer. A paragraph with no w:t still yields
                    // an empty entry.
                    paragraph = new StringBuilder();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("w:t") && paragraph != null) {
                    // nextText moves past the end tag, so each run's text is read once. Several
                    // runs join with no separator.
                    paragraph.append(parser.nextText());
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("w:p") && paragraph != null) {
                    paragraphs.add(paragraph.toString());
                    // Clearing the buffer means w:t outside any paragraph is ignored.
                    paragraph = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return paragraphs;
    }
}
