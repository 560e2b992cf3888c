// Stands in for small library calls that the code reaches under this scrambled name: Kotlin's
// Result.throwOnFailure and createFailure, androidx.core's Preconditions.checkState and Room's DBUtil.query. Each member hands on to the real library.
package com.bumptech.glide;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class c_2 {
   private c_2() {
   }

   /** kotlin.ResultKt.throwOnFailure: rethrows the failure a resumed coroutine was handed. */
   public static void Q(Object result) {
      kotlin.ResultKt.throwOnFailure(result);
   }

   /** androidx.core's Preconditions.checkState, message first. */
   public static void j(String message, boolean expression) {
      androidx.core.util.Preconditions.checkState(expression, message);
   }

   /** kotlin.ResultKt.createFailure: the failed result a coroutine is resumed with. */
   public static Object p(Throwable exception) {
      return kotlin.ResultKt.createFailure(exception);
   }

   /** androidx.room.util.DBUtil.query. */
   public static Cursor J(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy) {
      return DBUtil.query(db, query, maybeCopy);
   }
}
