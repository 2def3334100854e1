package unnamed;

import java.util.Comparator;

/**
 * A link found in text: its url and the range [start, end) it covers.
 */
final class LinkSpec
{
    /**
     * By start; of two with one start, the longer comes first.
     */
    static final Comparator COMPARATOR = new Comparator()
    {
        public int compare( Object a, Object b )
        {
            LinkSpec x = ( LinkSpec ) a;
            LinkSpec y = ( LinkSpec ) b;
            if( x.start != y.start )
            {
                return x.start < y.start ? -1 : 1;
            }
            return x.end == y.end ? 0 : ( x.end > y.end ? -1 : 1 );
        }
    };

    String url;

    int start;

    int end;
}
