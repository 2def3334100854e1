package unnamed;

/**
 * A listener that will be notified when a presentation is changed.
 * 
 * 
 */
public interface PresentationListener {
    /**
     * Carries no argument, so a listener has to look up what changed itself.
     */
    void onChanged();
}
