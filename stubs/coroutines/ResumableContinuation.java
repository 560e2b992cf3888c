// Stands in for a coroutine continuation resumed in the compiled form (the result already boxed:
// a value, or a failure made by createFailure); hands on to the real Continuation.
package coroutines;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation {
    private final Continuation<Object> continuation;

    public ResumableContinuation(Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
