/*
 * Callback run when a chat's timer finishes; mode picks which of ChatTtl's two maps the timer
 * belongs to. For the TTL timer it re-reads the chat by id and expires it only if the stored
 * status is 5, 6 or 7. For the cancel timer it starts a VisitorTask for the visitor when the
 * stored status is 1 or 5. In both cases the finished timer's entry is removed from its map, even
 * when the chat can no longer be found.
 */
package chat.ttl;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.net.VisitorTask;
import kotlin.Lazy;
import livechat.input.InputStateListener;

public final class TtlExpiryTask implements InputStateListener {
   // 0 for the TTL timer, any other value for the cancel timer.
   public final int mode;
   public final SalesIQChat chat;

   public TtlExpiryTask(SalesIQChat chat, int mode) {
      this.mode = mode;
      this.chat = chat;
   }

   @Override
   public final void onFinish() {
      SalesIQChat chat = this.chat;
      switch (this.mode) {
         case 0: {
            StringBuilder message = new StringBuilder();
            message.append("TTL, TTL timer finished for chat ");
            message.append(chat.getChid());
            message.append(", verifying status before clearing");
            LiveChatUtil.log(message.toString());
            // The decision uses the chat as stored when the timer ends, not the copy captured when
            // the timer was created.
            SalesIQChat current = LiveChatUtil.getChat(chat.getChid());
            if(current != null && (current.getStatus() == 6 || current.getStatus() == 5 || current.getStatus() == 7)) {
               ChatTtl.expire(current);
            }

            ChatTtl.getTtlTimers().remove(chat.getChid());
            return;
         }
         default: {
            SalesIQChat current = LiveChatUtil.getChat(chat.getChid());
            if(current != null && (current.getStatus() == 1 || current.getStatus() == 5)) {
               new VisitorTask(chat.getVisitorid(), true).start();
            }

            Lazy timers = ChatTtl.cancelTimers;
            ChatTtl.getCancelTimers().remove(chat.getChid());
            return;
         }
      }
   }
}
