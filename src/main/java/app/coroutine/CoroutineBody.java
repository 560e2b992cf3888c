package app.coroutine;

/**
 * A suspending body that resumes from the state its continuation holds.
 */
public interface CoroutineBody {
    Object resume(CoroutineContinuation continuation);
}
