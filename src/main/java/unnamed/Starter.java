package unnamed;

/**
 * An activity that waits for the licence: start() goes on once the user accepts it.
 */
public interface Starter
{
    void start();
}
