/*
 * Running the job first deletes the chat's stored messages, then deletes its conversation rows
 * through ConversationSync with a refresh broadcast, and logs how many rows went. Both steps go
 * through the job's application, so they need no open screen.
 */
package chat.ttl;

import android.app.Application;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.message.query.ChatDatabase;
import chat.provider.ConversationSync;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Clears an expired chat: its messages and its conversation row, and tells the open screens to
 * reload.
 */
public final class ExpireChatJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Application application;
   public final SalesIQChat chat;

   public ExpireChatJob(Application application, SalesIQChat chat, Continuation completion) {
      super(2, completion);
      this.application = application;
      this.chat = chat;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ExpireChatJob(this.application, this.chat, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke builds a fresh copy bound to the given continuation and runs its body at once. The
      // body never suspends, so Unit is returned.
      ExpireChatJob job = (ExpireChatJob)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      com.bumptech.glide.c_2.Q(result);
      SalesIQChat chat = this.chat;
      ChatDatabase.getInstance(this.application).chatHolder().deleteMessages(chat.getChid());
      // The chat id is passed, so VISITORID matching applies only when getChid() is null. The
      // flags send the refreshchat broadcast and leave deleteOnServer false.
      int deleted = ConversationSync.INSTANCE.deleteConversation(this.application.getContentResolver(), chat.getVisitorid(), chat.getChid(), true, false);
      LiveChatUtil.log("TTL, Cleared expired chat " + chat.getChid() + " (" + deleted + " row)");
      return Unit.INSTANCE;
   }
}
