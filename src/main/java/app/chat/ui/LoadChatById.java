/*
 * A coroutine body that fetches a fresh copy of a chat by its chat id. invoke creates a new
 * instance holding the same chat and returns the lookup result directly.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadChatById extends SuspendLambda implements Function2<Object, Object, Object> {

  /**
   * The chat captured at construction only supplies the id to look up.
   */
  public final SalesIQChat chat;

  public LoadChatById(SalesIQChat chat, Continuation completion) {
    super(2, completion);
    this.chat = chat;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new LoadChatById(chat, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    return ((LoadChatById) create((CoroutineScope) value, (Continuation) completion))
        .invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);
    // The chat must be non-null, because getChid is called on it without a check.
    return LiveChatUtil.getChat(chat.getChid());
  }
}
