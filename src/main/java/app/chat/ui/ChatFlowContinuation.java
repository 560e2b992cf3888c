/*
 * Holds resume state for a suspended ChatFragment.setupChatView call. invokeSuspend saves the
 * resumed value in result, sets only the sign bit of labelState, and re-enters setupChatView with
 * null arguments and this object.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatFlowContinuation extends ContinuationImpl {

    public ChatFragment chatFragment;

    public final ChatFragment outer;

    public Object result;

    public int labelState;

    public ChatFlowContinuation(ChatFragment outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return ChatFragment.setupChatView(this.outer, null, null, this);
    }
}
