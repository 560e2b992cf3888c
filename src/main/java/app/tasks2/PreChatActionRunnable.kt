package app.tasks2

/**
 * The pre-chat form submits itself when it has nothing to ask: kind 0 with the brand's form
 * (every field known), kind 1 without one (the chat's earlier message goes on).
 */
class PreChatActionRunnable(private val form: PreChatFormFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (!form.isAdded) return
        when (kind) {
            0, 1 -> form.handleClick()
            else -> throw IllegalStateException("No action of kind $kind")
        }
    }
}
