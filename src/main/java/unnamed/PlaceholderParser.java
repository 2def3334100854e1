/*
 * Scans a part's XML for placeholder shapes and collects their type, index and bounds. One shared
 * pull parser is created on the first getInstance call and is given each new stream in turn.
 * Because it is namespace-aware, tag names arrive without prefixes, so "ph" matches p:ph.
 * Placeholders are listed in document order, and a ph tag without a type adds nothing.
 */
package unnamed;

import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PlaceholderParser {
    
    private static PlaceholderParser instance;
    
    private final XmlPullParser parser;
    
    private PlaceholderParser() throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        this.parser = factory.newPullParser();
    }

    public static PlaceholderParser getInstance() throws XmlPullParserException {
        if (instance == null) {
            instance = new PlaceholderParser();
        }
        return instance;
    }
    
    /**
     * Parses placeholders from given {@code StreamSource}.
     * 
     * @param source Source for parsing.
     * @return List of placeholders.
     * @throws IOException In case of I/O error.
     * @throws XmlPullParserException In case of XML parsing error.
     */
    public final List parsePlaceholders(StreamSource source) throws IOException,
        XmlPullParserException {

        List placeholders = new LinkedList();
        Placeholder placeholder = null;
        InputStream is = null;
        try {
            is = source.openStream();
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(is, null);
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("ph")) {
                        // placeholder
                        String ph = parser.getAttributeValue(null, "type");
                        String idx = parser.getAttributeValue(null, "idx");
                        // Only typed placeholders are kept; the off and ext tags that follow
                        // update whichever placeholder is current.
                        if (!StringUtil.isEmpty(ph)) {
                            // type found
                            placeholder = new Placeholder();
                            placeholder.type = ph;
                            // default index is 0
                            placeholder.index = idx != null ? Integer.parseInt(idx) : 0;
                            placeholders.add(placeholder);
                        }
                    } else if (tag.equals("off")) {
                        // bounds
                        if (placeholder != null) {
                            Rect bounds = placeholder.bounds;
                            // Assumes off carries both x and y; left and top are set here so that
                            // ext can add the size to them.
                            bounds.left = Integer.parseInt(parser.getAttributeValue(null, "x"));
                            bounds.top = Integer.parseInt(parser.getAttributeValue(null, "y"));
                        }
                    } else if (tag.equals("ext") && placeholder != null) {
                        // layout size
                        String width = parser.getAttributeValue(null, "cx");
                        String height = parser.getAttributeValue(null, "cy");
                        if (width != null && height != null) {
                            Rect bounds = placeholder.bounds;
                            // Size turns into right and bottom edges. For example, off x=100 y=200
                            // with ext cx=50 cy=30 gives the rectangle 100,200 to 150,230; an ext
                            // seen before any off adds to zero.
                            bounds.right = bounds.left + Integer.parseInt(width);
                            bounds.bottom = bounds.top + Integer.parseInt(height);
                        }
                    }
                    
                } else if (type == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    // Ending a shape drops the current placeholder, so off and ext tags of later
                    // shapes cannot overwrite its bounds.
                    if (tag.equals("sp")) {
                        // reset bounds
                        placeholder = null;
                    }
                }
            }
        } finally {
            // make sure to close stream
            try {
                // Close failures are swallowed so they cannot hide an exception from parsing.
                if (is != null) {
                    is.close();
                }
            } catch (IOException ie) {
                // ignore
            }
        }

        return placeholders;
    }

}
