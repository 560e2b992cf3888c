package app.chat.ui

/** Builds the empty list that LazyMessageList keeps the reply jumps in. */
object MessageListFactory : () -> MutableList<Any?> {
    override fun invoke(): MutableList<Any?> = ArrayList()
}
