package app.imageviewer

import async.TaskScope
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import flows.ConversationLoader

class ViewModelCollector(val activity: MobilistenImageViewerActivity) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val images = activity.viewModel.chatImages()
        // Every list emitted by viewModel.chatImages() is handed to MessagesCollector, which replaces the
        // pager data.
        ConversationLoader.collectLatest(images, MessagesCollector(activity))
    }
}
