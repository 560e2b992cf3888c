/*
 * A coroutine body that hands one chat to ConversationSync.syncConversation. invoke creates a
 * fresh task holding the same chat, runs the body, and always returns Unit.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;

import chat.provider.ConversationSync;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Syncs the given conversation. */
public final class SyncConversationTask extends SuspendLambda implements Function2<Object, Object, Object> {

  /**
   * The chat is fixed at construction, so a later change to the fragment's current chat does not
   * alter what this task syncs.
   */
  public final SalesIQChat chat;

  public SyncConversationTask(SalesIQChat chat, Continuation completion) {
    super(2, completion);
    this.chat = chat;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new SyncConversationTask(chat, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    SyncConversationTask task =
        (SyncConversationTask) create((CoroutineScope) value, (Continuation) completion);
    // Whatever the body returns is dropped, so invoke's result carries no outcome of the sync.
    task.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    ConversationSync.INSTANCE.syncConversation(chat);
    return Unit.INSTANCE;
  }
}
