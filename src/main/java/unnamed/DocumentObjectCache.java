/*
 * ObjectCache subtype with no members of its own; it shares the inherited static slots.
 */
package unnamed;

public final class DocumentObjectCache extends ObjectCache
{
}
