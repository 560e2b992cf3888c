package Ie;

import kotlin.Result;

/**
 * Stands in for kotlin.Result under the scrambled name the first commit's Java uses: javac can't
 * name Result's box method, so a finished coroutine's value is held here as Result holds it, and a
 * raw result is read through kotlin's Result.Failure.
 */
public final class h_2 {
    public final Object value;

    public h_2(Object value) {
        this.value = value;
    }

    /** Result.exceptionOrNull of a raw result: the failure's exception, else null. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
