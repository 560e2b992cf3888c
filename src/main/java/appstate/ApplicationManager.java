package appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: the one last created and the one in the foreground.
 */
public final class ApplicationManager implements Application.ActivityLifecycleCallbacks {
   public static Activity currentActivity;
   public static Activity foregroundActivity;
   private final Application application;

   public ApplicationManager(Application application) {
      this.application = application;
   }

   public Application getApplication() {
      return application;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      currentActivity = activity;
   }

   @Override
   public void onActivityStarted(Activity activity) {
      currentActivity = activity;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      foregroundActivity = activity;
   }

   @Override
   public void onActivityPaused(Activity activity) {
      if (foregroundActivity == activity) {
         foregroundActivity = null;
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // The activity stays current until another one starts or it is destroyed.
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      // Nothing of the activity is kept across recreation.
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      if (currentActivity == activity) {
         currentActivity = null;
      }
   }
}
