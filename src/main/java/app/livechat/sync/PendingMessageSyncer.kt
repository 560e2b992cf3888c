/*
 * For each entry in the processor's typing flow, in order, marks the message status true, waits
 * the paired duration, then sets it to null.
 */
package app.livechat.sync

import kotlinx.coroutines.delay

internal object PendingMessageSyncer {

    internal suspend fun sync(processor: ChatMessageProcessor) {
        for ((duration, messageEntity) in processor.typingFlow.value) {
            processor.apiService.updateMessageStatus(messageEntity.chatId, messageEntity.messageId, true)
            delay(duration)
            processor.apiService.updateMessageStatus(messageEntity.chatId, messageEntity.messageId, null)
        }
    }
}
