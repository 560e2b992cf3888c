/*
 * Checks that an ActivityLifecycleObserver's lifecycle follows the one activity it was built with
 * and ignores a second activity running in the same process.
 */
package id;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.lifecycle.Lifecycle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleObserverTest {

    @Test
    public void followsOnlyItsOwnActivity() {
        ActivityController<Activity> watched = Robolectric.buildActivity(Activity.class);
        // The observer is built before the watched activity is created, so it has to follow
        // lifecycle events that arrive after it is built, not just the state it saw at that point.
        ActivityLifecycleObserver observer = new ActivityLifecycleObserver(watched.get());
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();

        watched.create().start().resume();
        assertEquals(Lifecycle.State.RESUMED, observer.getLifecycle().getCurrentState());

        // Destroying the other activity must leave the reading at RESUMED; an observer that
        // reacted to any activity's callbacks would fail here.
        other.pause().stop().destroy();
        assertEquals(Lifecycle.State.RESUMED, observer.getLifecycle().getCurrentState());

        watched.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, observer.getLifecycle().getCurrentState());
    }
}
