/*
 * Builds element trees from XML with a pull parser and checks that a raw XmlElement reproduces its
 * exact source markup. The markup must survive both as parsed and after Java serialization, and an
 * inner element copied alone must still give its own markup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class XmlElementTest
{
    /** Builds the element tree of a document part: children first, content as "text", then init. */
    static BaseElement read( String xml, boolean raw ) throws Exception
    {
        XmlPullParser parser = Xml.newPullParser();
        // Namespace processing is on, so prefixed tags such as w:p are read with their namespaces.
        parser.setFeature( XmlPullParser.FEATURE_PROCESS_NAMESPACES, true );
        parser.setInput( new StringReader( xml ) );
        // nextTag moves to the root's start tag, past any whitespace before it.
        parser.nextTag();
        return read( parser, raw );
    }

    /**
     * Each call consumes its element's events up to and including its end tag, so the recursive
     * call returns with the parser past the child. The loop then stops only at this element's own
     * END_TAG.
     */
    private static BaseElement read( XmlPullParser parser, boolean raw ) throws Exception
    {
        BaseElement element = raw ? new XmlElement( parser ) : new BaseElement( parser );
        StringBuilder text = null;
        for( int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next() )
        {
            if( event == XmlPullParser.START_TAG )
            {
                element.addChild( read( parser, raw ) );
            }
            else if( event == XmlPullParser.TEXT )
            {
                // Text events are concatenated, and the builder is created only when the first one
                // arrives.
                text = ( text == null ? new StringBuilder() : text ).append( parser.getText() );
            }
        }
        // Text is stored only on an element that got no children, so the mixed content of a parent
        // is not recorded.
        if( text != null && element.getChildren() == null )
        {
            element.setAttribute( "text", text.toString() );
        }
        // init runs last, after all children and the "text" attribute are in place.
        element.init();
        return element;
    }

    /**
     * Round-trips an object through Java serialization to get an independent copy.
     */
    private static Object copy( Object o ) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream( bytes );
        out.writeObject( o );
        out.close();
        return new ObjectInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ).readObject();
    }

    @Test
    public void paragraphKeepsItsRawXmlThroughSerialization() throws Exception
    {
        String xml = "<w:p xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
            + "<w:r><w:t xml:space=\"preserve\">a &amp; b</w:t></w:r>"
            + "<w:r><w:rPr><w:rStyle w:val=\"&quot;Q&quot;\"/></w:rPr><w:t>x&lt;y</w:t></w:r>"
            + "<v xmlns=\"urn:v\">1</v></w:p>";
        XmlElement p = ( XmlElement ) read( xml, true );
        // The markup must match the input exactly, including the entity escapes, the namespace
        // declarations and the unprefixed child with its own default namespace.
        assertEquals( xml, p.getOuterXml() );
        XmlElement t = ( XmlElement ) ( ( BaseElement ) p.getChildren().get( 0 ) ).getChildren().get( 0 );
        // getText returns the text still escaped, as "a &amp; b" and not "a & b".
        assertEquals( "a &amp; b", t.getText() );

        assertEquals( xml, ( ( XmlElement ) copy( p ) ).getOuterXml() );
        XmlElement t2 = ( XmlElement ) copy( t );
        // The copied inner element carries no xmlns declaration of its own, but keeps its
        // attribute and escaped text.
        assertEquals( "<w:t xml:space=\"preserve\">a &amp; b</w:t>", t2.getOuterXml() );
        assertEquals( "a &amp; b", t2.getText() );
    }
}
