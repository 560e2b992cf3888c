/*
 * Holds resume state for a suspended ChatFragment.checkAndLeaveChat call. invokeSuspend saves the
 * resumed value in result, sets only the sign bit of labelState, and re-enters that method with a
 * null argument and this object.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatRefreshContinuation extends ContinuationImpl {

    public ChatFragment chatFragment;

    public final ChatFragment outer;

    public Object result;

    public int labelState;

    public ChatRefreshContinuation(ChatFragment outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.outer.checkAndLeaveChat(null, this);
    }
}
