// Stands in for an outside host of a view lifecycle; an androidx Fragment has this method already.
package app.tasks;

import androidx.lifecycle.LifecycleOwner;

public interface FragmentHost {
    LifecycleOwner getViewLifecycleOwner();
}
