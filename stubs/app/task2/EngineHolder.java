// Stands in for CameraX's holder of its camera engine (CameraX is not served here): its camera registry and
// state, the thread its handler runs on and its camera executor, which app.task.RunnableTask
// kind 9 tears down.
package app.task2;

import android.os.HandlerThread;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class EngineHolder {
    public final Engine engine = new Engine();
    public final HandlerThread handlerThread;
    public final Executor executor;

    public EngineHolder(HandlerThread handlerThread, Executor executor) {
        this.handlerThread = handlerThread;
        this.executor = executor;
    }

    public static class Engine {
        public final Registry registry = new Registry();
        public final State state = new State();
    }

    /** The cameras by stage, and how many are open. */
    public static class Registry {
        public final Object lock = new Object();
        public final Set<Object> active = new HashSet<>();
        public final Set<Object> pending = new HashSet<>();
        public final Set<Object> closing = new HashSet<>();
        public final Set<Object> released = new HashSet<>();
        public int count;
    }

    /** The instance's lifecycle stage: 0 uninitialised, 1 initialising, 2 initialised. */
    public static class State {
        public volatile int stage;

        public void reset() {
            stage = 0;
        }
    }
}
