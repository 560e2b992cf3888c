/*
 * Holds resume state for a suspended ChatFragment.runChatFlow call, including a convId slot.
 * invokeSuspend saves the resumed value in result, sets only the sign bit of labelState, and
 * re-enters runChatFlow with the owning fragment and this object.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatStateContinuation extends ContinuationImpl {

    public ChatFragment chatFragment;

    public final ChatFragment outer;

    public Object result;

    public int labelState;

    public String convId;

    public ChatStateContinuation(ChatFragment outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return ChatFragment.runChatFlow(this.outer, this);
    }
}
