package unnamed;

/**
 * The Samsung clipboard adapter's type, loaded by name where FeatureFlags.hasSamsungClipboard is
 * set (off here).
 */
public interface SamsungClipboard {
}
