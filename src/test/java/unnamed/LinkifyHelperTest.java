/*
 * Checks LinkifyHelper on SpannableText: automatic web and mail links, phone links from
 * EmailValidation.PHONE_SUPER_PATTERN, and explicit link ranges that replace automatic ones. The
 * links helper collects only ColorLinkSpan spans, so explicit LinkClickableSpan links are counted
 * separately.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkifyHelperTest
{
    private static ColorLinkSpan[] links( SpannableText text )
    {
        return ( ColorLinkSpan[] ) text.getSpans( 0, text.length(), ColorLinkSpan.class );
    }

    @Test
    public void linkifyTextMarksUrlAndEmail()
    {
        SpannableText text = new SpannableText( "Mail bob@example.com or see www.example.org today" );
        assertTrue( LinkifyHelper.linkifyText( text ) );
        ColorLinkSpan[] spans = links( text );
        assertEquals( 2, spans.length );
        assertEquals( "mailto:bob@example.com", spans[0].getURL() );
        assertEquals( 5, text.getSpanStart( spans[0] ) );
        assertEquals( 20, text.getSpanEnd( spans[0] ) );
        assertEquals( "http://www.example.org", spans[1].getURL() );
        assertEquals( 28, text.getSpanStart( spans[1] ) );

        // a second run replaces the links rather than adding to them
        assertTrue( LinkifyHelper.linkifyText( text ) );
        assertEquals( 2, links( text ).length );
    }

    @Test
    public void addLinksLinksPhoneNumbers()
    {
        SpannableText text = new SpannableText( "555-123-4567 is the office" );
        // addLinks prefixes the matched text with the given scheme; here the number fills offsets
        // 0 to 12.
        assertTrue( LinkifyHelper.addLinks( text, EmailValidation.PHONE_SUPER_PATTERN, "tel:" ) );
        ColorLinkSpan[] spans = links( text );
        assertEquals( 1, spans.length );
        assertEquals( "tel:555-123-4567", spans[0].getURL() );
        assertEquals( 0, text.getSpanStart( spans[0] ) );
        assertEquals( 12, text.getSpanEnd( spans[0] ) );

        // inside a sentence the whole number is linked
        text = new SpannableText( "Call 0201 555 0199 today" );
        assertTrue( LinkifyHelper.addLinks( text, EmailValidation.PHONE_SUPER_PATTERN, "tel:" ) );
        spans = links( text );
        assertEquals( 1, spans.length );
        // Offsets 5 to 18 include both inner spaces of the number.
        assertEquals( 5, text.getSpanStart( spans[0] ) );
        assertEquals( 18, text.getSpanEnd( spans[0] ) );

        // a number glued to a word starts after its next space
        text = new SpannableText( "tel0201 555 0199" );
        assertTrue( LinkifyHelper.addLinks( text, EmailValidation.PHONE_SUPER_PATTERN, "tel:" ) );
        spans = links( text );
        assertEquals( 1, spans.length );
        // Offsets 8 to 16 cover only the two groups after the space.
        assertEquals( 8, text.getSpanStart( spans[0] ) );
        assertEquals( 16, text.getSpanEnd( spans[0] ) );
    }

    @Test
    public void linkifyRangesReplacesAutoLinkWithClampedClickableSpan()
    {
        SpannableText text = new SpannableText( "see www.example.org now" );
        LinkifyHelper.linkifyText( text );
        // An empty range list changes nothing, returns false and keeps the automatic link.
        assertFalse( LinkifyHelper.linkifyRanges( text, new LinkRange[0] ) );
        assertEquals( 1, links( text ).length );

        // The range end 99 lies past the 23-character text and is clamped to its length. The
        // automatic link it overlaps is removed, and a LinkClickableSpan with the given URL is
        // added.
        assertTrue( LinkifyHelper.linkifyRanges( text, new LinkRange[] { new LinkRange( 4, 99, "http://other.org" ) } ) );
        assertEquals( 0, links( text ).length );
        LinkClickableSpan[] clickable = ( LinkClickableSpan[] ) text.getSpans( 0, text.length(), LinkClickableSpan.class );
        assertEquals( 1, clickable.length );
        assertEquals( "http://other.org", clickable[0].getURL() );
        assertEquals( 4, text.getSpanStart( clickable[0] ) );
        assertEquals( text.length(), text.getSpanEnd( clickable[0] ) );

        // an explicit link is not linkified over
        LinkifyHelper.linkifyText( text );
        assertEquals( 0, links( text ).length );
    }
}
