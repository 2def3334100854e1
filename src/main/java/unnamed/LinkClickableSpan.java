package unnamed;

import android.text.style.URLSpan;

/**
 * The clickable span of an explicit link range; a click opens its url.
 */
public class LinkClickableSpan extends URLSpan implements ClickableSpanMarker
{
    public LinkClickableSpan( LinkRange range )
    {
        super( range.url );
    }
}
