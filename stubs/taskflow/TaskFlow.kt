// Play services tasks (play-services-tasks) under the names the code uses, untyped; and the
// success continuation in the form the code implements it (named thenOnSuccess, as it shares a class
// with a Continuation).
package taskflow

typealias PendingResult = com.google.android.gms.tasks.Task<Any?>

typealias SettablePendingResult = com.google.android.gms.tasks.Task<Any?>

typealias OnCompleteListener = com.google.android.gms.tasks.OnCompleteListener<Any?>

typealias TaskContinuation = com.google.android.gms.tasks.Continuation<Any?, Any?>

interface SuccessContinuation {
    fun thenOnSuccess(o: Any?): SettablePendingResult
}
