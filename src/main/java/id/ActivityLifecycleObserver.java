/*
 * Tracks the lifecycle of one activity and republishes it as an androidx Lifecycle. The
 * constructor records the activity's hash code and registers for the application's callbacks,
 * which arrive for every activity. Each forwarding callback ignores activities with a different
 * hash and passes the matching event to the registry. On destroy it unregisters itself before
 * dispatching ON_DESTROY. Saving instance state is not forwarded.
 */
package id;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle owner that follows the lifecycle of a single activity,
 * matched by its hash code.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks, LifecycleOwner {
	
	public final LifecycleRegistry registry = new LifecycleRegistry(this);
	public final int activityHash;
	
	public ActivityLifecycleObserver(Activity activity) {
		// Only the hash is stored, so this class keeps no reference to the activity itself.
		this.activityHash = activity.hashCode();
		activity.getApplication().registerActivityLifecycleCallbacks(this);
	}
	
	@Override
	public final Lifecycle getLifecycle() {
		return registry;
	}
	
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
	}
	
	@Override
	public final void onActivityDestroyed(Activity activity) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		// Unregistering here stops callbacks from every other activity once the tracked one is
		// gone.
		activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
	}
	
	@Override
	public final void onActivityPaused(Activity activity) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
	}
	
	
	@Override
	public final void onActivityResumed(Activity activity) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
	}
	
	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
	
	@Override
	public final void onActivityStarted(Activity activity) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
	}
	
	@Override
	public final void onActivityStopped(Activity activity) {
		if (activity.hashCode() != activityHash) {
			return;
		}
		registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
	}
}
