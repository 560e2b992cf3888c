/*
 * Each call builds a new use case around one of the view model's repositories, or, for indices 24
 * to 26, returns a read-only StateFlow view of one of its mutable state flows. Message use cases
 * wrap messagesRepository, and the brand, conversation, call, trigger and common-settings ones
 * wrap their own repositories. The result is typed Any, so the caller must cast it to the type its
 * index produces.
 */
package app.chat.actions

import brand.GetBrandDetails
import brand.GetBrandSettings
import brand.SyncBrand
import calls.GetCallDetails
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import common.GetCommonSettings
import conversations.ConversationsArchiver as DeleteConversation
import conversations.ConversationsCloser as EndConversation
import conversations.ConversationsFetcher as GetConversation
import conversations.ConversationsReopener as ReopenConversation
import conversations.ConversationsUpdater as UpdateConversation
import kotlinx.coroutines.flow.asStateFlow
import triggers.TriggersFetcher as GetTriggers
import triggers.TriggersUpdater as UpdateTriggers
import usecases.AddMessage
import usecases.CancelMessageTransfer
import usecases.ClearMessages
import usecases.DeleteMessage
import usecases.DownloadMessageFile
import usecases.GetLastMessage
import usecases.GetMediaMessages
import usecases.GetMessage
import usecases.GetMessages
import usecases.GetMessagesCount
import usecases.GetTopAndBottomSyncCompletionData
import usecases.InsertMessages
import usecases.MarkMessagesRead
import usecases.ResendMessage
import usecases.SaveMessage

// Creates the chat view model's lazily initialized members, selected by index.
class RepositoryProvider(
    private val viewModel: ChatViewModel,
    private val index: Int,
) : () -> Any {
    /**
     * Indices 0 to 28 are mapped one by one; any other value, including 29 or a negative index,
     * falls through to SaveMessage instead of throwing.
     */
    override operator fun invoke(): Any = when (index) {
        0 -> AddMessage(viewModel.messagesRepository)
        1 -> ClearMessages(viewModel.messagesRepository)
        2 -> CancelMessageTransfer(viewModel.messagesRepository)
        3 -> GetBrandDetails(viewModel.brandRepository)
        4 -> DeleteMessage(viewModel.messagesRepository)
        5 -> DownloadMessageFile(viewModel.messagesRepository)
        6 -> GetBrandSettings(viewModel.brandRepository)
        // The conversation and trigger classes are imported under aliases, so GetConversation here
        // constructs a ConversationsFetcher; indices 15, 16 and 18 to 22 work the same way.
        7 -> GetConversation(viewModel.conversationsRepository)
        8 -> SyncBrand(viewModel.brandRepository)
        9 -> GetMessages(viewModel.messagesRepository)
        10 -> GetMessagesCount(viewModel.messagesRepository)
        11 -> GetLastMessage(viewModel.messagesRepository)
        12 -> GetMediaMessages(viewModel.messagesRepository)
        13 -> GetTopAndBottomSyncCompletionData(viewModel.messagesRepository)
        14 -> GetCallDetails(viewModel.callsRepository)
        15 -> GetTriggers(viewModel.triggersRepository)
        16 -> UpdateTriggers(viewModel.triggersRepository)
        17 -> GetMessage(viewModel.messagesRepository)
        18 -> UpdateConversation(viewModel.conversationsRepository)
        19 -> DeleteConversation(viewModel.conversationsRepository)
        20 -> EndConversation(viewModel.conversationsRepository)
        21 -> GetCommonSettings(viewModel.commonRepository)
        22 -> ReopenConversation(viewModel.conversationsRepository)
        23 -> InsertMessages(viewModel.messagesRepository)
        // asStateFlow gives callers the same live value but no way to write to it.
        24 -> viewModel.messageDataTransferProgressMutableStateFlow.asStateFlow()
        25 -> viewModel.messagesMutableStateFlow.asStateFlow()
        26 -> viewModel.messagesSyncDataMutableStateFlow.asStateFlow()
        27 -> MarkMessagesRead(viewModel.messagesRepository)
        28 -> ResendMessage(viewModel.messagesRepository)
        else -> SaveMessage(viewModel.messagesRepository)
    }
}
