package unnamed;

/**
 * Settings of a TouchHelper (plain stand-in of the touch devices' swipe support; nothing is set).
 */
public final class TouchHelperConfig {
}
