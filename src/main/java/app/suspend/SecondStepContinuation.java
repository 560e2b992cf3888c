/*
 * Holds the resume state for Orchestrator.runSecondStep, namely owner, two strings and the last
 * result. Resuming stores the result, sets the sign bit of label and calls the step again, with
 * null for every other argument.
 */
package app.suspend;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {

    public Orchestrator owner;
    public Object result;
    public String first;
    public String second;
    public int label;

    public final Orchestrator outer;

    public SecondStepContinuation(Orchestrator outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return outer.runSecondStep(null, null, null, null, null, this);
    }
}
