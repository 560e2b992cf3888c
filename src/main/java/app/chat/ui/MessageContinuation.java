/*
 * Holds the state of ChatFragment.sendReopenedMessage across suspensions: its label and resume
 * value, plus the message, fragment and chat saved for the resumed call.
 */
package app.chat.ui;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link ChatFragment#sendReopenedMessage}. */
public final class MessageContinuation extends ContinuationImpl {

  public Object result;
  public int label;
  public Message message;
  public ChatFragment fragment;
  public SalesIQChat chat;

  public MessageContinuation(Continuation completion) {
    super(completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks a resume while leaving the low bits of label intact.
    label |= Integer.MIN_VALUE;
    // The other three arguments are null on re-entry, so only this object carries state into the
    // call.
    return ChatFragment.sendReopenedMessage(null, null, null, this);
  }
}
