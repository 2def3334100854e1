/*
 * Mutable holder pairing a label with a url; both fields start null.
 */
package unnamed;

public final class TextPair
{

    public String label;
    public String url;

    public TextPair()
    {
    }
}
