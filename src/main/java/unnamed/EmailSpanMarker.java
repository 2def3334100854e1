package unnamed;

/**
 * Marks a span as an e-mail link; the linkifier adds no link over it.
 */
public interface EmailSpanMarker
{
}
