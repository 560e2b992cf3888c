/*
 * A coroutine body that removes the stored records of the host fragment's chat once that chat is
 * in a closed state and SalesIQ does not allow conversations. invoke builds a new task bound to
 * the same fragment, runs invokeSuspend, and returns Unit whatever the body produced.
 */
package app.chat.ui;

import android.app.Application;
import android.content.Context;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import chat.provider.AppKeyStore;
import chat.provider.ConversationSync;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes the stored conversation of the host's chat when SalesIQ does not allow conversations
 * and the chat's status is 3 or 4.
 */
public final class DeleteClosedChatTask extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ChatFragment host;

  public DeleteClosedChatTask(ChatFragment host, Continuation completion) {
    super(2, completion);
    this.host = host;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new DeleteClosedChatTask(host, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    DeleteClosedChatTask task =
        (DeleteClosedChatTask) create((CoroutineScope) value, (Continuation) completion);
    task.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);

    // When conversations are allowed, nothing is looked up or deleted and the body just returns
    // Unit.
    if (!LiveChatUtil.isConversationAllowedFromSalesIQ()) {
      // The chat is looked up by host.chatId when the body runs, not when the task is created.
      SalesIQChat chat = LiveChatUtil.getChat(host.chatId);
      // && binds tighter than ||, so each status test has its own null guard: a missing chat skips
      // the delete, status 3 or 4 deletes, and any other status, for example 2, skips it.
      if (chat != null && chat.getStatus() == 4 || chat != null && chat.getStatus() == 3) {
        ConversationSync conversationSync = ConversationSync.INSTANCE;
        Application application = MobilistenInitProvider.a_4;
        Context context = AppKeyStore.application();
        // If AppKeyStore.application() returns null, null is passed as the content resolver. The
        // chat's visitor id and chat id select the conversation to delete.
        conversationSync.deleteConversation(
            context != null ? context.getContentResolver() : null,
            chat.getVisitorid(),
            chat.getChid(),
            true,
            false);
      }
    }
    return Unit.INSTANCE;
  }
}
