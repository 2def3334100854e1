package unnamed;

/**
 * Marks a span as an explicit link; the linkifier adds no link over it.
 */
public interface ClickableSpanMarker
{
}
