/*
 * Holds the resume state for Orchestrator.runFirstStep, namely owner, key and the last result.
 * Each resume stores the result, sets the sign bit of label and re-enters that step, passing only
 * this object.
 */
package app.suspend;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {

    public Orchestrator owner;
    public String key;
    public Object result;
    public int label;

    public final Orchestrator outer;

    public FirstStepContinuation(Orchestrator outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return outer.runFirstStep(null, null, null, null, this);
    }
}
