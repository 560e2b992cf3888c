/*
 * Builds, on demand, the objects the chat screens need, choosing each by a fixed integer index.
 * MessageHelper hands the shared factory instances in the companion to lazy delegates, so each
 * object there is built once, on its first use. Indices 4 to 27 build stores that all wrap the one
 * repository returned by MessageHelper.getChatService(). That call builds index 13 on first use,
 * so the application from AppKeyStore must be available before any store is first used. Indices 0
 * to 3 give a text size, an items provider, a width and a view-holder provider.
 */
package chat.messages.info

import android.util.TypedValue
import com.zoho.livechat.android.provider.MobilistenInitProvider
import device.DeviceInfo
import kotlin.jvm.internal.Lambda
import repositories.MessagesRepository as AppSettings
import usecase.AttachmentFetcher
import usecase.AttachmentStore
import usecase.ContactStore
import usecase.CounterStore
import usecase.DraftStore
import usecase.FeedbackStore
import usecase.HistoryStore
import usecase.NotificationStore
import usecase.PollStore
import usecase.PresenceStore
import usecase.PreviewStore
import usecase.RatingStore
import usecase.ReactionStore
import usecase.ReadReceiptStore
import usecase.SessionStore
import usecase.StatusUpdater
import usecase.SurveyStore
import usecase.SyncStore
import usecase.TicketStore
import usecase.TypingStore
import usecase.UploadStore
import usecase.VisitorStore
import chat.provider.AppKeyStore

/**
 * A zero-argument function whose index alone decides what invoke returns; two factories with the
 * same index build the same kind of object.
 */
class ComponentFactory(private val index: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Every call builds a new object, except index 13, which returns the shared repository. Any
     * index not listed, such as 27 or 40 or a negative one, falls to the else branch and yields a
     * TypingStore.
     */
    override operator fun invoke(): Any? {
        return when (index) {
            0 -> {
                val appContext = MobilistenInitProvider.a_4
                val application = AppKeyStore.application()
                // In pixels, 14 is returned unchanged and the display metrics are not used.
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14.0f, application?.resources?.displayMetrics)
            }

            1 -> ItemsProvider()
            // This is read from ChatAdapter.contentWidth at call time, so it follows the current
            // width. For example, a width of 1000 px on a screen where 112 dp is 294 px gives 706.
            2 -> (ChatAdapter.contentWidth - (DeviceInfo.dpToPx(112.0f)))
            3 -> ViewHolderProvider()

            // Each store is handed the repository through MessageHelper, which creates the
            // repository on its first use.
            4 -> CounterStore(MessageHelper.getChatService())
            5 -> TicketStore(MessageHelper.getChatService())
            6->  PreviewStore(MessageHelper.getChatService())
            7-> HistoryStore(MessageHelper.getChatService())
            8 -> VisitorStore(MessageHelper.getChatService())
            9 -> AttachmentFetcher(MessageHelper.getChatService())
            10-> AttachmentFetcher(MessageHelper.getChatService())
            11-> SyncStore(MessageHelper.getChatService())
            12-> UploadStore(MessageHelper.getChatService())
            13 -> {
                val appContext = MobilistenInitProvider.a_4
                // This throws a NullPointerException if no application is registered when the
                // repository is first needed.
                val application = AppKeyStore.application()!!
                // The check and the creation both run under the lock, so callers that race on
                // first use still share one instance.
                synchronized(AppSettings.lock) {
                    var instance = AppSettings.instance
                    if (instance == null) {
                        instance = AppSettings(application)
                        AppSettings.instance = instance
                    }
                    instance
                }
            }
            14-> ReadReceiptStore(MessageHelper.getChatService())
            15 -> AttachmentStore(MessageHelper.getChatService())
            16 -> ReactionStore(MessageHelper.getChatService())
            17 -> SessionStore(MessageHelper.getChatService())
            18 -> ContactStore(MessageHelper.getChatService())
            19-> DraftStore(MessageHelper.getChatService())
            20 -> PresenceStore(MessageHelper.getChatService())
            21 -> NotificationStore(MessageHelper.getChatService())
            22 -> RatingStore(MessageHelper.getChatService())
            23-> StatusUpdater(MessageHelper.getChatService())
            24 -> PollStore(MessageHelper.getChatService())
            25 -> SurveyStore(MessageHelper.getChatService())
            26 -> FeedbackStore(MessageHelper.getChatService())
            else -> TypingStore(MessageHelper.getChatService())

        }
    }

    companion object {

        /**
         * These are single shared instances; passing one to lazy makes its invoke the initializer
         * for that property.
         */
        val textSizeFactory = ComponentFactory(0)
         val itemsFactory = ComponentFactory(1)
         val maxHeightFactory = ComponentFactory(2)
         val viewHolderFactory = ComponentFactory(3)

        val counterFactory = ComponentFactory(4)
        val ticketFactory = ComponentFactory(5)
        val previewFactory = ComponentFactory(6)
        val historyFactory = ComponentFactory(7)
        val visitorFactory = ComponentFactory(8)
        val attachmentFactory = ComponentFactory(9)
        val transcriptFactory = ComponentFactory(10)
        val syncFactory = ComponentFactory(11)
        val uploadFactory = ComponentFactory(12)
        val chatServiceFactory = ComponentFactory(13)
        val readReceiptFactory = ComponentFactory(14)
        val attachmentStoreFactory = ComponentFactory(15)
        val reactionFactory = ComponentFactory(16)
        val sessionFactory = ComponentFactory(17)
        val contactFactory = ComponentFactory(18)
        val draftFactory = ComponentFactory(19)
        val presenceFactory = ComponentFactory(20)
        val notificationFactory = ComponentFactory(21)
        val ratingFactory = ComponentFactory(22)
        val statusFactory = ComponentFactory(23)
        val pollFactory = ComponentFactory(24)
        val surveyFactory = ComponentFactory(25)
        val feedbackFactory = ComponentFactory(26)
        val typingFactory = ComponentFactory(27)
    }
}
