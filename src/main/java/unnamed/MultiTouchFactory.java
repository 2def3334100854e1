package unnamed;

/**
 * Creates the multi-touch controller, loaded by name as the device-specific controllers are.
 */
public final class MultiTouchFactory {
    private MultiTouchFactory() {
    }

    public static MultiTouchController createController()
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        return (MultiTouchController) Class.forName("unnamed.MultiTouchController").newInstance();
    }
}
