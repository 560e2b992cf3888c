/*
 * Central entry point for per-chat timers. It owns two lazily created maps keyed by chat id, one
 * for TTL timers and one for cancel timers. Each start, stop and cancel-all request is wrapped in
 * a coroutine job and handed over with the main dispatcher. Expiry works differently: it fires the
 * CHAT_EXPIRY listener event and logs right away, then hands an ExpireChatJob over with the IO
 * dispatcher.
 */
package chat.ttl;

import android.app.Application;

import chat.provider.AppKeyStore;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import dispatchers.AppDispatchers;

import java.util.Map;

public final class ChatTtl {
   /**
    * Neither map is built until the first call to its getter below.
    */
   public static final Lazy cancelTimers = LazyKt.lazy(TimerMapInitializer.cancelTimers);
   public static final Lazy ttlTimers = LazyKt.lazy(TimerMapInitializer.ttlTimers);

   /**
    * Only the chat id and the visitor id go into the log line; the whole chat object goes to the
    * listener and to the expiry job.
    */
   public static final void expire(SalesIQChat chat) {
      LiveChatUtil.triggerChatListener("CHAT_EXPIRY", chat);
      StringBuilder message = new StringBuilder();
      message.append("TTL, Clearing expired chat ");
      message.append(chat.getChid());
      message.append(" for visitor ");
      message.append(chat.getVisitorid());
      LiveChatUtil.log(message.toString());
      Application initApplication = MobilistenInitProvider.application;
      Application application = AppKeyStore.application();
      gf.v_2.n(AppDispatchers.io, null, null, new ExpireChatJob(application, chat, null), 3);
   }

   public static Map getCancelTimers() {
      return (Map)cancelTimers.getValue();
   }

   public static final Map getTtlTimers() {
      return (Map)ttlTimers.getValue();
   }

   public static final void startTtl(SalesIQChat chat) {
      gf.v_2.n(AppDispatchers.main, null, null, new StartTtlJob(chat, null), 3);
   }

   public static final void stopTtl(SalesIQChat chat) {
      gf.v_2.n(AppDispatchers.main, null, null, new StopTtlTimerJob(chat, null), 3);
   }

   /**
    * waitMillis is passed unchanged into the job, which decides how the delay is applied.
    */
   public static final void startCancelTimer(SalesIQChat chat, long waitMillis) {
      gf.v_2.n(AppDispatchers.main, null, null, new StartCancelTimerJob(chat, waitMillis, null), 3);
   }

   public static final void stopCancelTimer(SalesIQChat chat) {
      gf.v_2.n(AppDispatchers.main, null, null, new StopCancelTimerJob(chat, null), 3);
   }

   public static final void cancelAllTimers() {
      gf.v_2.n(AppDispatchers.main, null, null, new CancelAllTimersJob(2, null), 3);
   }
}
