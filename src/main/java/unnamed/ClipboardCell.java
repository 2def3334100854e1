/*
 * Holds one cell's text, split from the system clipboard's text.
 */
package unnamed;

public final class ClipboardCell
{
    String text;

    public ClipboardCell( String text )
    {
        this.text = text;
    }

}
