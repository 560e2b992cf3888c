package appstate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.net.DispatchRunnable;
import core.MainThread;

/**
 * Follows the app's activities: the one last created and the one in the foreground, which gets
 * the SDK's launcher.
 */
public final class ApplicationManager implements Application.ActivityLifecycleCallbacks {
   public static Activity currentActivity;
   public static Activity foregroundActivity;
   /** An action that waits for an activity in the foreground (a Runnable), or null. */
   public static Object pending;
   /** The application's context, known once the manager is created. */
   public static Context context;
   private final Application application;

   public ApplicationManager(Application application) {
      this.application = application;
      context = application;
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
      launcher.LauncherButton.attach(activity);
      // Coming to the foreground runs a waiting action and (re)opens the live connection.
      MainThread.handler.post(new DispatchRunnable(0));
      MainThread.handler.post(new DispatchRunnable(1));
   }

   @Override
   public void onActivityPaused(Activity activity) {
      if (foregroundActivity == activity) {
         foregroundActivity = null;
      }
      launcher.LauncherButton.detach(activity);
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

   /** Runs the waiting action once an activity is in the foreground; until then it stays pending. */
   public static void handle(Object action) {
      if (action instanceof Runnable && foregroundActivity != null) {
         pending = null;
         ((Runnable) action).run();
      }
   }
}
