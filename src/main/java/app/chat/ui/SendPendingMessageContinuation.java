/*
 * Holds the resume value and label of ChatFragment.sendPendingMessage while that call is
 * suspended.
 */
package app.chat.ui;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link ChatFragment#sendPendingMessage}. */
public final class SendPendingMessageContinuation extends ContinuationImpl {

  public Object result;
  public int label;

  public final ChatFragment host;

  public SendPendingMessageContinuation(ChatFragment host, ContinuationImpl completion) {
    super(completion);
    this.host = host;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= Integer.MIN_VALUE;
    Object sent = host.sendPendingMessage(null, null, null, this);
    // The COROUTINE_SUSPENDED marker is passed up untouched so the caller suspends too; any other
    // value is wrapped in Ie.h_2 first.
    return sent == CoroutineSingletons.COROUTINE_SUSPENDED ? sent : new Ie.h_2(sent);
  }
}
