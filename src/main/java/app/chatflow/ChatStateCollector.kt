package app.chatflow

import kotlinx.coroutines.flow.FlowCollector

/** Hands each event of the pre-chat form to the form's callback (DispatchingCallback kind 10). */
class ChatStateCollector(private val callback: (Any?) -> Any?) : FlowCollector<ChatEvent> {
    override suspend fun emit(value: ChatEvent) {
        callback(value)
    }
}
