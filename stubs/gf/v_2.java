// Stands in for kotlinx.coroutines' launch$default under a scrambled name: launch(scope, context,
// start, block), where null context and start take the library's defaults.
package gf;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class v_2 {
   private v_2() {
   }

   public static Job n(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int defaults) {
      return BuildersKt.launch(scope,
            context != null ? context : EmptyCoroutineContext.INSTANCE,
            start != null ? start : CoroutineStart.DEFAULT,
            block);
   }
}
