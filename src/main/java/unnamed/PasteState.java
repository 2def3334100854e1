/*
 * Holds one package-visible integer offset and no behaviour.
 */
package unnamed;

public final class PasteState
{
    int offset;

}
