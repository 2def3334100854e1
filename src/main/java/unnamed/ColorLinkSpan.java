package unnamed;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link found by the linkifier, drawn in its own colour; a click opens its url.
 */
public class ColorLinkSpan extends URLSpan
{
    private int m_color;

    public ColorLinkSpan( String url )
    {
        super( url );
    }

    public void setColor( int color )
    {
        m_color = color;
    }

    @Override
    public void updateDrawState( TextPaint ds )
    {
        super.updateDrawState( ds );
        ds.setColor( m_color );
    }
}
