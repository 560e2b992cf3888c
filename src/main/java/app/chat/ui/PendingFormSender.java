/*
 * A coroutine body that decides how typed text leaves the chat screen. The text is sent directly,
 * shown through the consent dialog, or sent as a question. invoke builds a new instance, runs the
 * body and returns Unit.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel;
import com.zoho.livechat.android.utils.LiveChatUtil;

import channels.ChannelUtil;
import channels.ChannelType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Sends the given text, through the consent dialog when chat GDPR consent is required. */
public final class PendingFormSender extends SuspendLambda implements Function2<Object, Object, Object> {

  public final ChatFragment host;
  public final String message;

  public PendingFormSender(ChatFragment host, String message, Continuation completion) {
    super(2, completion);
    this.host = host;
    this.message = message;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new PendingFormSender(host, message, completion);
  }

  @Override
  public final Object invoke(Object value, Object completion) {
    PendingFormSender sender =
        (PendingFormSender) create((CoroutineScope) value, (Continuation) completion);
    sender.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    com.bumptech.glide.c_2.Q(result);

    // A direct send happens only while no form context has started, and then only when the Chat
    // channel is disabled or when every form message for the chat's department has been received.
    if (!LiveChatUtil.isFormContextStarted()) {
      if (!ChannelUtil.isEnabled(ChannelType.Chat)) {
        host.sendMessage(message);
        return Unit.INSTANCE;
      }
      ChatViewModel viewModel = host.getChatViewModel();
      SalesIQChat chat = host.chat;
      // With no current chat, null is passed as the department id.
      if (viewModel.isAllFormMessagesReceived(chat != null ? chat.getDeptid() : null)) {
        host.sendMessage(message);
        return Unit.INSTANCE;
      }
    }
    // Reached when a form context has started or when form messages are still pending. When
    // consent is required, the send is wrapped in a MessageSendClickHandler of kind 8. Otherwise
    // the text goes out through sendQuestion.
    if (LiveChatUtil.requireChatGDPRConsent()) {
      host.showChatConsentDialog(message, new MessageSendClickHandler(host, message, 8));
    } else {
      host.sendQuestion(message);
    }
    return Unit.INSTANCE;
  }
}
