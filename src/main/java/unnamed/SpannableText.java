package unnamed;

import android.text.SpannableString;

/**
 * Text with spans, as the linkifier marks it; getSpanRanges lists the spans of one kind with their
 * positions.
 */
public class SpannableText extends SpannableString
{
    public SpannableText( CharSequence source )
    {
        super( source );
    }

    public SpanRange[] getSpanRanges( Class kind )
    {
        Object[] spans = getSpans( 0, length(), kind );
        SpanRange[] ranges = new SpanRange[spans.length];
        for( int i = 0; i < spans.length; i++ )
        {
            ranges[i] = new SpanRange( spans[i], getSpanStart( spans[i] ), getSpanEnd( spans[i] ) );
        }
        return ranges;
    }
}
