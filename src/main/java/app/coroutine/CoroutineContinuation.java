/*
 * Holds a coroutine body's resume state: invokeSuspend stores the result, sets the top bit of
 * label, and hands this object back to the body's resume method.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineBody continuation;

    public CoroutineContinuation(final CoroutineBody kSuspendLambda, final ContinuationImpl completion) {
        super(completion);
        this.continuation = kSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets the sign bit and leaves the lower 31 bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.continuation.resume(this);
    }
}
