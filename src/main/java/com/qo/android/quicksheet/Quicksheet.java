/*
 * Turns spreadsheet bytes into one text line per row. CSV input is split into lines; an .xlsx
 * package has its first worksheet read with a pull parser, with shared-string cells resolved
 * through the table parsed first from xl/sharedStrings.xml. It also keeps the application context
 * in a static field.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.os.Bundle;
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
 * The spreadsheet (Quicksheet): shows the first sheet's cells row by row (.xlsx, or .csv lines).
 */
public class Quicksheet extends PlainDocumentActivity {
    /**
     * Set on every onCreate and never cleared; it stays null until the first spreadsheet activity
     * has been created.
     */
    private static Context appContext;

    public Quicksheet() {
        super("quicksheet", ".xlsx");
    }

    /**
     * The application's context, once a spreadsheet has been opened.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate, so the context is already available to code that
        // runs during the parent's creation.
        appContext = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public ArrayList getHomeScreenItems() {
        return MimeHelper.getSheetMimeTypes();
    }

    /**
     * Each row of xl/worksheets/sheet1.xml as "A1: value" pairs apart by tabs; shared strings are
     * looked up in xl/sharedStrings.xml.
     */
    @Override
    protected List readItems(byte[] content) throws IOException {
        List rows = new ArrayList();
        if ("text/csv".equals(documentType)) {
            // The split handles both CRLF and LF line ends. String.split drops trailing empty
            // lines.
            for (String line : new String(content, "UTF-8").split("\r?\n")) {
                rows.add(line);
            }
            return rows;
        }
        byte[] sheet = readPart(content, "xl/worksheets/sheet1.xml");
        if (sheet == null) {
            throw new IOException("No xl/worksheets/sheet1.xml");
        }
        List strings = new ArrayList();
        // The shared-string part is optional; when it is absent, no shared strings are resolved.
        byte[] shared = readPart(content, "xl/sharedStrings.xml");
        try {
            if (shared != null) {
                XmlPullParser parser = newParser(shared);
                StringBuilder item = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Each si element holds one shared string. Every t inside it is appended, so
                    // rich-text runs such as "Hel" and "lo" join into "Hello".
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("si")) {
                        item = new StringBuilder();
                    } else if (event == XmlPullParser.START_TAG && parser.getName().equals("t") && item != null) {
                        item.append(parser.nextText());
                    } else if (event == XmlPullParser.END_TAG && parser.getName().equals("si")) {
                        // Strings are added in document order, so a list index equals the index
                        // that cells use to refer to them.
                        strings.add(item.toString());
                    }
                }
            }
            XmlPullParser parser = newParser(sheet);
            StringBuilder row = null;
            String cell = null;
            String cellType = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("row")) {
                    row = new StringBuilder();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("c")) {
                    // The reference and type of the latest c stay in effect for the v or t
                    // elements that follow, until the next c.
                    cell = parser.getAttributeValue(null, "r");
                    cellType = parser.getAttributeValue(null, "t");
                } else if (event == XmlPullParser.START_TAG && (parser.getName().equals("v") || parser.getName().equals("t")) && row != null) {
                    String value = parser.nextText();
                    if ("s".equals(cellType)) {
                        // For type "s" the value is an index into the shared strings, so "2" gives
                        // the third string. A bad index or non-number throws a RuntimeException,
                        // which is caught below.
                        value = (String) strings.get(Integer.parseInt(value.trim()));
                    }
                    // Cells are separated by tabs, for example "A1: 5\tB1: Total".
                    row.append(row.length() > 0 ? "\t" : "").append(cell).append(": ").append(value);
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("row") && row != null) {
                    rows.add(row.toString());
                    // Resetting row stops text outside any row from being appended.
                    row = null;
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        } catch (RuntimeException e) {
            // Number parsing and list index errors from malformed sheets also leave as
            // IOException.
            throw new IOException(e);
        }
        return rows;
    }

    private static XmlPullParser newParser(byte[] part) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML itself.
        parser.setInput(new ByteArrayInputStream(part), null);
        return parser;
    }
}
