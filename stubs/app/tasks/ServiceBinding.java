// Stands in for an outside library's pending binding: its holder's result waits for the future.
package app.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ServiceBinding {
    public final Holder holder;

    public ServiceBinding(Future<?> future) {
        this.holder = new Holder(future);
    }

    public static class Holder {
        private final Future<?> future;

        Holder(Future<?> future) {
            this.future = future;
        }

        public Object getResult() throws ExecutionException, InterruptedException {
            return future.get();
        }
    }
}
