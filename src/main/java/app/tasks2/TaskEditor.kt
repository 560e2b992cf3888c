package app.tasks2

/** Takes in what was typed into a TaskInput's fields. */
fun interface TaskEditor {
    fun submit(input: TaskInput)
}
