/*
 * Lazily creates one QsClipboard; synchronization gives concurrent first callers the same
 * instance.
 */
package unnamed;

public final class ClipboardHolder
{
    private volatile QsClipboard clipboard;

    public final synchronized QsClipboard getClipboard()
    {
        if(null == clipboard)
            clipboard = new QsClipboard();

        return clipboard;
    }
}
