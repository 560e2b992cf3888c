/*
 * The job swaps a new timer into ChatTtl's cancel-timer map under the chat id. Any old timer is
 * cancelled and dropped first, so the map holds at most one timer per chat. A null chat does
 * nothing.
 */
package chat.ttl;

import com.zoho.livechat.android.models.SalesIQChat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.chat.bottom.ChatBottomHolder;

/**
 * Starts one chat's cancel timer, which runs out after the given wait. A timer already running for
 * the chat is replaced.
 */
public final class StartCancelTimerJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SalesIQChat chat;
   public final long waitMillis;

   public StartCancelTimerJob(SalesIQChat chat, long waitMillis, Continuation completion) {
      super(2, completion);
      this.chat = chat;
      this.waitMillis = waitMillis;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StartCancelTimerJob(this.chat, this.waitMillis, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StartCancelTimerJob job = (StartCancelTimerJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.c_2.Q(result);
      SalesIQChat chat = this.chat;
      if(chat != null) {
         // remove hands back the timer held for this chat, if any, so it can be cancelled before
         // the new one takes its slot.
         ChatBottomHolder running = (ChatBottomHolder)ChatTtl.getCancelTimers().remove(chat.getChid());
         if(running != null) {
            running.cancel();
         }

         // A negative wait is clamped to 0 ms, so -500 becomes 0. The expiry task gets 1 here,
         // where StartTtlJob passes 0.
         ChatBottomHolder timer = new ChatBottomHolder(Math.max(0L, this.waitMillis), new TtlExpiryTask(chat, 1));
         ChatTtl.getCancelTimers().put(chat.getChid(), timer);
         timer.start();
      }

      return Unit.INSTANCE;
   }
}
