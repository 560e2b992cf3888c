/*
 * Holds the resume state for Orchestrator.runThirdStep, namely owner, key, an index, a count and a
 * flag, kept across suspensions. Each resume records the result, sets the sign bit of label and
 * re-enters the step; every other argument is null, zero or false.
 */
package app.suspend;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {

    public Orchestrator owner;
    public String key;
    public Object result;
    public int index;
    public int count;
    public boolean flag;
    public int label;

    public final Orchestrator outer;

    public ThirdStepContinuation(Orchestrator outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return outer.runThirdStep(null, null, null, null, null, 0, null, null, null, false, this);
    }
}
