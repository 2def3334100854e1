package unnamed;

/**
 * An explicit link for linkifyRanges: the range [start, end) and its url (null to only clear
 * automatic links there).
 */
public final class LinkRange
{
    public int start;

    public int end;

    public String url;

    public LinkRange( int start, int end, String url )
    {
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
