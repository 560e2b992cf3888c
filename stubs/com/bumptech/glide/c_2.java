// Stands in for small library calls that the code reaches under this scrambled name: Kotlin's
// Result.throwOnFailure and createFailure and androidx.core's Preconditions.checkState. Each member hands on to the real library.
package com.bumptech.glide;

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
}
