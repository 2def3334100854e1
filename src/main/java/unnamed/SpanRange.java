/*
 * Pairs one span with its start and end offsets, as SpannableText.getSpanRanges reads them, so the
 * ranges can be sorted by where they start.
 */
package unnamed;

import java.util.Comparator;

/**
 * A span with its start and end in the text.
 */
public final class SpanRange
{
    public static final Comparator START_ASCENDING = new Comparator()
    {
        public int compare( Object a, Object b )
        {
            // For example, starts 3 and 7 give -4, so the span starting at 3 sorts first.
            return ( ( SpanRange ) a ).m_start - ( ( SpanRange ) b ).m_start;
        }
    };

    private final Object m_span;

    private final int m_start;

    private final int m_end;

    public SpanRange( Object span, int start, int end )
    {
        m_span = span;
        m_start = start;
        m_end = end;
    }

    public Object getSpan()
    {
        return m_span;
    }

    public int getStart()
    {
        return m_start;
    }

    public int getEnd()
    {
        return m_end;
    }
}
