// Stands in for the image loader's weak reference to a request's target (a Picasso piece under this
// name): target is the action to cancel once the referent has been collected.
package references;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class RequestReference extends WeakReference<Object> {
    public final Object target;

    public RequestReference(Object target, Object referent, ReferenceQueue<Object> queue) {
        super(referent, queue);
        this.target = target;
    }
}
