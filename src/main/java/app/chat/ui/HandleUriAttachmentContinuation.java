/*
 * Holds the resume value and label of ChatFragment.handleUriAttachment while that call is
 * suspended.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link ChatFragment#handleUriAttachment}. */
public final class HandleUriAttachmentContinuation extends ContinuationImpl {

  public Object result;
  public int label;

  public final ChatFragment host;

  public HandleUriAttachmentContinuation(ChatFragment host, ContinuationImpl completion) {
    super(completion);
    this.host = host;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    // The call is re-entered with a null URI argument, so only this object carries state back into
    // it.
    return ChatFragment.handleUriAttachment(host, null, this);
  }
}
