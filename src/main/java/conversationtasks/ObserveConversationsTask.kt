package conversationtasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Hands each of the model's events to the screen's callback while the screen is started. */
class ObserveConversationsTask(
    val owner: LifecycleOwner,
    val viewModel: ConversationsViewModel,
    val callback: Function1<Any?, Any?>,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.events.collect { callback(it) }
        }
    }
}
