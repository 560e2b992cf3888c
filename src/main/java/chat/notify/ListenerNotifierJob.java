/*
 * Hands one ChatUpdate to every listener registered in Tracker, then records that update as
 * ChangeSets.current. The update is fixed at construction and copied into each instance that
 * create builds, so invoke always runs a fresh instance against the same update and returns Unit.
 * Listeners are called in list order, with null as the first argument, while the Tracker lock is
 * held. The shared current value is replaced only after the last listener returns.
 */
package chat.notify;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.changes.ChangeSets;
import livechat.tracking.Tracker;
import livechat.update.ChatUpdate;

import java.util.Iterator;
import java.util.List;

public final class ListenerNotifierJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChatUpdate chat;

   public ListenerNotifierJob(ChatUpdate chat, Continuation completion) {
      super(2, completion);
      this.chat = chat;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ListenerNotifierJob(this.chat, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ListenerNotifierJob job = (ListenerNotifierJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      Tracker tracker = Tracker.INSTANCE;
      ChatUpdate update = this.chat;
      // Listeners are notified while holding the tracker's lock.
      synchronized (tracker) {
         Iterator iterator = ((List)Tracker.listeners.getValue()).iterator();

         while(iterator.hasNext()) {
            ((Function2)iterator.next()).invoke(null, update);
         }
      }

      ChatUpdate current = this.chat;
      // The identity check skips the write when this same update object is already current.
      if(ChangeSets.current != current) {
         ChangeSets.current = current;
      }

      return Unit.INSTANCE;
   }
}
