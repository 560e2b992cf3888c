package loader

/** What a loader countdown waits for: an operator to join, or the visitor's turn in the queue. */
enum class LoaderType {
    OperatorWaiting,
    QueueWaiting,
}
