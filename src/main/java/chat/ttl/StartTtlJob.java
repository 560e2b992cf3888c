/*
 * The remaining time is derived from the stored TTL and the chat's last message time. Any earlier
 * timer for the chat is cancelled and removed from ChatTtl's TTL map, then the new timer is stored
 * there under the chat id and started. A null chat or a negative stored TTL leaves the map
 * unchanged.
 */
package chat.ttl;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.triggers.PreferenceHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.chat.bottom.ChatBottomHolder;
import preferencekeys.ConfigKeys;

/**
 * Starts one chat's TTL timer: it runs out when the chat's time to live (ConfigKeys.ChatTtl, in
 * milliseconds from its last message) has passed. With no TTL stored, no timer starts. A timer
 * already running for the chat is replaced.
 */
public final class StartTtlJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SalesIQChat chat;

   public StartTtlJob(SalesIQChat chat, Continuation completion) {
      super(2, completion);
      this.chat = chat;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StartTtlJob(this.chat, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StartTtlJob job = (StartTtlJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.c_2.Q(result);
      SalesIQChat chat = this.chat;
      long ttl = PreferenceHelper.getLongPreference(ConfigKeys.ChatTtl);
      if(chat != null && ttl >= 0L) {
         // Remaining is the TTL minus the age of the last message, never below 0. With a TTL of
         // 60000 and a message 20000 ms old it is 40000; at 90000 ms old it is 0.
         long remaining = Math.max(0L, ttl - (System.currentTimeMillis() - chat.getLastmsgtime()));
         ChatBottomHolder running = (ChatBottomHolder)ChatTtl.getTtlTimers().remove(chat.getChid());
         if(running != null) {
            running.cancel();
         }

         LiveChatUtil.log("TTL, Starting TTL timer for chat " + chat.getChid() + ", expires in " + remaining + " ms");
         // The expiry task gets 0 here, where StartCancelTimerJob passes 1.
         ChatBottomHolder timer = new ChatBottomHolder(remaining, new TtlExpiryTask(chat, 0));
         ChatTtl.getTtlTimers().put(chat.getChid(), timer);
         timer.start();
      }

      return Unit.INSTANCE;
   }
}
