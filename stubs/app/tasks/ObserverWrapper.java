// Stands in for an outside library's lifecycle observer wrapper: a real androidx LifecycleObserver.
package app.tasks;

import androidx.lifecycle.LifecycleObserver;

public interface ObserverWrapper extends LifecycleObserver {
}
