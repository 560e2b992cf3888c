// Stands in for library calls that the code reaches under this scrambled name: kotlin.LazyKt.lazy
// and Room's CursorUtil.getColumnIndexOrThrow. Each member hands on to the real library.
package android.support.v4.media.session;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class a_2 {
   private a_2() {
   }

   /** kotlin.LazyKt.lazy (synchronized). */
   public static Lazy B(Function0 initializer) {
      return LazyKt.lazy(initializer);
   }

   /** androidx.room.util.CursorUtil.getColumnIndexOrThrow. */
   public static int n(Cursor cursor, String name) {
      return CursorUtil.getColumnIndexOrThrow(cursor, name);
   }
}
