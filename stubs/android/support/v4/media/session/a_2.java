// Stands in for a library call that the code reaches under this scrambled name, a DataStore
// preferences read, and for two of the SDK's own members merged into the same class.
package android.support.v4.media.session;

import android.app.Activity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class a_2 {
   private a_2() {
   }

   /** The value a DataStore preferences editor holds under the key, or the default when it holds none. */
   public static Object w(prefs.PreferenceEditor store, androidx.datastore.preferences.core.Preferences.Key<?> key, Object defaultValue) {
      Object value = store.get(key);
      return value != null ? value : defaultValue;
   }

   /**
    * The error code in a server error body ({"error":{"code":N}}); 0 when the body holds none. This
    * member is the SDK's own (R8 merged it into this class).
    */
   public static int errorCode(String body) {
      try {
         Object parsed = json.JsonParser.parse(body);
         Object error = parsed instanceof java.util.Hashtable ? ((java.util.Hashtable) parsed).get("error") : null;
         Object code = error instanceof java.util.Hashtable ? ((java.util.Hashtable) error).get("code") : null;
         return code instanceof Number ? ((Number) code).intValue() : 0;
      } catch (RuntimeException e) {
         return 0;
      }
   }

   /**
    * Shows or hides the system bars over an activity (the full-screen image screens toggle them with
    * their own chrome). This member is the SDK's own (R8 merged it into this class).
    */
   public static void setSystemBarsVisible(Activity activity, boolean show) {
      WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
      if (show) {
         controller.show(WindowInsetsCompat.Type.systemBars());
      } else {
         controller.hide(WindowInsetsCompat.Type.systemBars());
      }
   }
}
