// Stands in for a camera library's deferrable surface (CameraX is not served here): the counts of
// open and created surfaces, its termination future, and its closed flag and use count.
package app.tasks;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger openSurfaces = new AtomicInteger();
    public static final AtomicInteger totalSurfaces = new AtomicInteger();

    public final Object lock = new Object();
    public final Future<?> terminationFuture;
    public boolean closed;
    public int useCount;

    public DeferrableSurface(Future<?> terminationFuture) {
        this.terminationFuture = terminationFuture;
        openSurfaces.incrementAndGet();
        totalSurfaces.incrementAndGet();
    }

    public void notifyTerminated(int open, int total, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + open + "](" + this + "}");
    }
}
