// Stands in for a library view's readiness state (its owner is not in the first commit): readiness by
// name, and what runs when one becomes ready.
package viewer

class ChatViewLambdaHolder {
    @JvmField
    val readyStates = HashMap<String, Boolean>()

    @JvmField
    var onReady: (() -> Unit)? = null
}
