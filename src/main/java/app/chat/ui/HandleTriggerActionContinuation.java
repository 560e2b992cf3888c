/*
 * Holds the suspended state of ChatFragment.handleTriggerAction between resumptions: the value it
 * resumes with, its label, and the saved fragment and bundle.
 */
package app.chat.ui;

import android.os.Bundle;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation for {@link ChatFragment#handleTriggerAction}. */
public final class HandleTriggerActionContinuation extends ContinuationImpl {

  public Object result;
  public ChatFragment fragment;
  public int label;
  public Bundle bundle;

  public final ChatFragment host;

  public HandleTriggerActionContinuation(ChatFragment host, ContinuationImpl completion) {
    super(completion);
    this.host = host;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit keeps the low bits of label and marks a resume before this object is
    // handed back to handleTriggerAction.
    label |= Integer.MIN_VALUE;
    return ChatFragment.handleTriggerAction(host, this);
  }
}
