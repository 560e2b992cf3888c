// Stands in for the Flutter engine's FlutterLoader (the engine is not available here): the JNI
// handle that loads libflutter.so, the app's info and the loader's executor.
package loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.Display;
import android.view.WindowManager;

import java.util.concurrent.Executor;

public final class LoaderHolder {
   public final FlutterJni flutterJNI;
   public final ApplicationInfo appInfo;
   public final Executor executor;

   public LoaderHolder(Context context, Executor executor) {
      this.flutterJNI = new FlutterJni(context);
      this.appInfo = context.getApplicationInfo();
      this.executor = executor;
   }

   public static final class FlutterJni {
      private final Context context;
      public float refreshRateFPS;

      FlutterJni(Context context) {
         this.context = context;
      }

      /** Loads the engine's native library; throws UnsatisfiedLinkError where it is absent. */
      public void loadLibrary(Context context) {
         System.loadLibrary("flutter");
      }

      /** Reads the default display's refresh rate. */
      public void updateRefreshRate() {
         WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         Display display = windows.getDefaultDisplay();
         refreshRateFPS = display.getRefreshRate();
      }
   }
}
