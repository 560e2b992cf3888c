package app.suspend;

import kotlin.coroutines.Continuation;

/**
 * Runs four suspending steps; each resumes from the state its continuation holds when it is
 * re-entered with null arguments.
 */
public interface Orchestrator {
    Object runFirstStep(Object first, Object second, Object third, Object fourth, Continuation continuation);

    Object runSecondStep(Object first, Object second, Object third, Object fourth, Object fifth, Continuation continuation);

    Object runThirdStep(Object first, Object second, Object third, Object fourth, Object fifth, int count,
                        Object sixth, Object seventh, Object eighth, boolean flag, Continuation continuation);

    Object runFourthStep(Object first, Object second, Object third, Object fourth, Continuation continuation);
}
