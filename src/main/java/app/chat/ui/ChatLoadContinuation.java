/*
 * Holds resume state for a suspended ChatFragment.restoreChat call. invokeSuspend stores the
 * resumed value in value, sets only the sign bit of labelState, and re-enters restoreChat with a
 * null argument and this object.
 */
package app.chat.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatLoadContinuation extends ContinuationImpl {

    public Object result;

    public int labelState;
    public String convId;
    public Object value;

    public final ChatFragment outer;

    public ChatLoadContinuation(ChatFragment outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.outer.restoreChat(null, this);
    }
}
