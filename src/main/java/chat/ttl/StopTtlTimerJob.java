/*
 * Stops the TTL timer of one chat and removes its entry from ChatTtl's TTL map, logging before and
 * after. Nothing happens, not even logging, when the chat is null or its id has no entry. For a
 * present id the stored timer is cancelled unless it is null, and the entry is removed either way.
 */
package chat.ttl;

import android.os.CountDownTimer;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.chat.bottom.ChatBottomHolder;

public final class StopTtlTimerJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SalesIQChat chat;

   public StopTtlTimerJob(SalesIQChat chat, Continuation completion) {
      // Arity 2 matches the two-argument invoke, which builds a fresh instance on each call.
      super(2, completion);
      this.chat = chat;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StopTtlTimerJob(this.chat, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StopTtlTimerJob job = (StopTtlTimerJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      com.bumptech.glide.c_2.Q(result);
      SalesIQChat chat = this.chat;
      // Example: with the map holding chat c1, a stop for c1 logs twice, cancels the timer and
      // removes it; a second stop for c1 finds no key and returns Unit silently.
      if(chat != null && ChatTtl.getTtlTimers().containsKey(chat.getChid())) {
         StringBuilder message = new StringBuilder();
         message.append("TTL, Stopping TTL timer for chat ");
         message.append(chat.getChid());
         LiveChatUtil.log(message.toString());
         CountDownTimer timer = (ChatBottomHolder)ChatTtl.getTtlTimers().get(chat.getChid());
         if(timer != null) {
            timer.cancel();
         }

         ChatTtl.getTtlTimers().remove(chat.getChid());
         message = new StringBuilder();
         message.append("TTL, TTL timer stopped for chat ");
         message.append(chat.getChid());
         LiveChatUtil.log(message.toString());
      }

      return Unit.INSTANCE;
   }
}
