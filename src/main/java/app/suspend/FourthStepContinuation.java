/*
 * Holds the resume state for Orchestrator.runFourthStep, which is only the last result and the
 * label. Each resume stores the result, sets the sign bit of label and calls the step again with
 * this object.
 */
package app.suspend;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FourthStepContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public final Orchestrator outer;

    public FourthStepContinuation(Orchestrator outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return outer.runFourthStep(null, null, null, null, this);
    }
}
