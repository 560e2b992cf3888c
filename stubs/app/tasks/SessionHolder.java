// Stands in for an outside library's shared session: the hosts using it, the context it runs in and
// the future completed when the last host leaves.
package app.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public class SessionHolder {
    public final Object lock = new Object();
    public final Collection<FragmentHost> callbacks = new ArrayList<>();
    public CompletableFuture<Object> callback;
    public Context context;

    public SessionHolder(Context context, CompletableFuture<Object> callback) {
        this.context = context;
        this.callback = callback;
    }
}
