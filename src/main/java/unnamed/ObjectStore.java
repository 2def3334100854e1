package unnamed;

/**
 * The store behind ObjectCache's slots: an Integer in a slot is an id that StorageHelper loads.
 */
public final class ObjectStore
{
}
