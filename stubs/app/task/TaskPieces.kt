// Stands in for outside pieces (no served package has them) that app.task.RunnableTask kind 0 runs
// under these names: a plain task and its error handler.
package app.task

fun interface Task {
    fun run()
}

fun interface ErrorHandlerHolder {
    fun onError(e: Exception)
}
