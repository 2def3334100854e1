package unnamed;

/**
 * Work that TaskExecutor runs off the main thread.
 */
public abstract class TaskBase {
    public abstract void doInBackground();
}
