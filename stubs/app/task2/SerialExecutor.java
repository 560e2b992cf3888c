// Stands in for a camera library's camera executor (CameraX is not served here): runs each task on
// one delegate thread pool until that pool is shut down.
package app.task2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialExecutor implements Executor {
    public final Object lock = new Object();
    public final ExecutorService delegate = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            delegate.execute(command);
        }
    }
}
