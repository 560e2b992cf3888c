/*
 * A coroutine body that reloads the host fragment's current chat by its conversation id. invoke
 * returns whatever LiveChatUtil.getChatWithAnyId yields, so the lookup result is handed straight
 * back to the caller.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadChatByConvId extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ChatFragment host;

  public LoadChatByConvId(ChatFragment host, Continuation completion) {
    super(2, completion);
    this.host = host;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new LoadChatByConvId(host, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((LoadChatByConvId) create((CoroutineScope) value, (Continuation) completion))
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    // host.chat is read when the body runs, not when the task is built, so a chat swapped in
    // before then is the one looked up.
    SalesIQChat chat = host.chat;
    // With no current chat, null is passed to getChatWithAnyId.
    return LiveChatUtil.getChatWithAnyId(chat != null ? chat.getConvID() : null);
  }
}
