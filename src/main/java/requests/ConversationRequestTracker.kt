package requests

/** The acknowledgement key of the open-conversation request in flight, so no second one starts meanwhile. */
object ConversationRequestTracker {
    @Volatile
    @JvmStatic
    var onGoingAddVisitRequestId: String? = null

    @JvmStatic
    fun startRequest(acknowledgementKey: String) {
        onGoingAddVisitRequestId = acknowledgementKey
    }
}
