/*
 * Stops the cancel timer for one chat and drops its entry from ChatTtl's cancel-timer map. A null
 * chat, or a chat id with no entry, leaves the map untouched. When the id is present, its timer is
 * cancelled if the stored value is non-null, and the entry is removed in both cases, so a key
 * mapped to null is still cleared.
 */
package chat.ttl;

import android.os.CountDownTimer;

import com.zoho.livechat.android.models.SalesIQChat;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.chat.bottom.ChatBottomHolder;

public final class StopCancelTimerJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SalesIQChat chat;

   public StopCancelTimerJob(SalesIQChat chat, Continuation completion) {
      super(2, completion);
      this.chat = chat;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StopCancelTimerJob(this.chat, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StopCancelTimerJob job = (StopCancelTimerJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      SalesIQChat chat = this.chat;
      if(chat != null) {
         Lazy timers = ChatTtl.cancelTimers;
         // Using containsKey instead of a null get keeps a missing id apart from one mapped to
         // null.
         if(ChatTtl.getCancelTimers().containsKey(chat.getChid())) {
            CountDownTimer timer = (ChatBottomHolder)ChatTtl.getCancelTimers().get(chat.getChid());
            if(timer != null) {
               timer.cancel();
            }

            ChatTtl.getCancelTimers().remove(chat.getChid());
         }
      }

      return Unit.INSTANCE;
   }
}
