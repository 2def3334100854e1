/*
 * Checks that DocumentProperties, given the extended and core property parts as parsed child
 * elements, reports counts, descriptive fields and the creation time after init().
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentPropertiesTest
{
    @Test
    public void readsAppAndCoreProperties() throws Exception
    {
        String app = "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\""
            + " xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">"
            + "<Template>Normal.dotm</Template><Pages>2</Pages><Paragraphs>12</Paragraphs></Properties>";
        String core = "<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
            + "<dc:title>Plan</dc:title><dc:subject>Q3</dc:subject><dc:creator>Ann</dc:creator>"
            + "<dcterms:created xsi:type=\"dcterms:W3CDTF\">2024-03-05T10:20:30Z</dcterms:created></cp:coreProperties>";
        DocumentProperties props = new DocumentProperties();
        // init() is called only after both parts have been added as children.
        props.addChild( XmlElementTest.read( app, false ) );
        props.addChild( XmlElementTest.read( core, false ) );
        props.init();

        assertEquals( 12, props.getParagraphs() );
        assertEquals( 0, props.getPages() );
        // Title, subject and creator come from the Dublin Core elements of the core part.
        assertEquals( "Plan", props.getTitle() );
        assertEquals( "Q3", props.getSubject() );
        assertEquals( "Ann", props.getCreator() );
        // The expected time is built in GMT to match the trailing Z of the W3CDTF value. clear()
        // zeroes the milliseconds and unset fields, so the Date comparison is exact.
        Calendar created = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
        created.clear();
        created.set( 2024, Calendar.MARCH, 5, 10, 20, 30 );
        assertEquals( created.getTime(), props.getCreated() );
    }
}
