/*
 * All callers share one executor thread created when the class loads, so a task starts only after
 * every earlier task has finished.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background thread.
 */
public final class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static void execute(final TaskBase task) {
        executor.execute(new Runnable() {
            public void run() {
                task.doInBackground();
            }
        });
    }
}
