/*
 * Stops and forgets every timer that ChatTtl tracks. It first cancels each timer in the
 * cancel-timer map and clears that map, then does the same for the TTL map. Each map is cleared
 * only after its loop ends, so no map changes while it is being iterated. ChatTtl.cancelAllTimers
 * hands this job over with the main dispatcher, as it does for the single-chat start and stop
 * jobs.
 */
package chat.ttl;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.chat.bottom.ChatBottomHolder;

import java.util.Iterator;

public final class CancelAllTimersJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public CancelAllTimersJob(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new CancelAllTimersJob(2, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CancelAllTimersJob job = (CancelAllTimersJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      Lazy timers = ChatTtl.cancelTimers;
      // The getter creates the map on first use, so an empty map simply skips the loop.
      Iterator iterator = ChatTtl.getCancelTimers().values().iterator();

      while(iterator.hasNext()) {
         ((ChatBottomHolder)iterator.next()).cancel();
      }

      timers = ChatTtl.cancelTimers;
      ChatTtl.getCancelTimers().clear();
      iterator = ChatTtl.getTtlTimers().values().iterator();

      while(iterator.hasNext()) {
         ((ChatBottomHolder)iterator.next()).cancel();
      }

      ChatTtl.getTtlTimers().clear();
      return Unit.INSTANCE;
   }
}
