/*
 * Holds the resume value, label and saved fragment of ChatFragment.resetSendState while that call
 * is suspended.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link ChatFragment#resetSendState}. */
public final class ResetSendStateContinuation extends ContinuationImpl {

  public ChatFragment fragment;
  public Object result;
  public int label;

  public final ChatFragment host;

  public ResetSendStateContinuation(ChatFragment host, ContinuationImpl completion) {
    super(completion);
    this.host = host;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    // The sign bit marks a resume, and the middle argument is null, so the state comes only from
    // this object.
    return ChatFragment.resetSendState(host, null, this);
  }
}
