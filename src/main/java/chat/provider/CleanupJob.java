/*
 * Calls ExtrasSerializer.clear() and keeps no state of its own. invoke builds a fresh instance
 * through create, runs its body once and returns Unit.
 */
package chat.provider;

import app.network.ExtrasSerializer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CleanupJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public CleanupJob(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The arity is fixed at 2 here, whatever value this instance was constructed with, which
      // matches the two-argument invoke.
      return new CleanupJob(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CleanupJob job = (CleanupJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      ExtrasSerializer.clear();
      return Unit.INSTANCE;
   }
}
