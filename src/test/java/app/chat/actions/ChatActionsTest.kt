/*
 * Drives ChatViewModel against a local ChatServer and checks what reaches the server. start
 * installs the init and conversations content providers and points the SDK at the server. It then
 * writes the screen name, app id and visitor id to preferences before the view model is created.
 * Both tests are asynchronous, so they poll with waitUntil for a server record or a toast before
 * asserting.
 */
package app.chat.actions

import app.models.DebugInfo
import app.dispatch.waitUntil
import chat.provider.ConversationSync
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import sdk.SdkState

/** The chat view model's debug log and leave-as-missed actions against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatActionsTest {
    private lateinit var server: ChatServer
    private lateinit var viewModel: ChatViewModel

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        // The conversations provider is registered under its own authority so that
        // ConversationSync and the view model can reach local conversation data.
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        SdkState.application = RuntimeEnvironment.getApplication()
        server = ChatServer().start().pointSdkHere()
        DeviceConfig.getPreferences()!!.edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
            .putString(LiveChatUtil.KEY_APP_ID, "app-1").putString(LiveChatUtil.KEY_AVUID, "visitor-1").commit()
        viewModel = ChatViewModel(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.stop()
        SdkState.application = null
        MobilistenInitProvider.application = null
    }

    @Test
    fun aDebugNoteReachesTheServersLogs() {
        viewModel.logDebugInfo(DebugInfo("draft restored", "chat-1"))
        // The log is sent in the background, so the test waits for a record on the logs path for
        // screen "shop" before reading it.
        waitUntil { server.records("visitor/v2/shop/logs").isNotEmpty() }

        val logged = server.records("visitor/v2/shop/logs")[0].asJsonObject
        // The note goes out with type "debug" and carries the chat id passed in DebugInfo.
        assertEquals("debug", logged["type"].asString)
        assertEquals("chat-1", logged["chat_id"].asString)
    }

    @Test
    fun aChatLeftAsMissedGoesToTheServerWithTheVisitorsNameAndTellsTheVisitor() {
        // Seeds a local conversation with acknowledgement key ack-9 and chat id chat-9, plus its
        // unsent question, as the state leaveAsMissed starts from in this test.
        ConversationSync.syncConversation(SalesIQChat("ack-9", "chat-9", null, 1000L, 1, SalesIQChat.Type.Chat))
        runBlocking {
            viewModel.messagesRepository.addMessages(listOf(Message("ack-9", null, "chat-9", Message.Type.Question, Message.Status.Sending,
                "m-9", "m-9", null, "Anyone there?", null, 1L, 1L, null, null, null)), false)
        }
        viewModel.leaveAsMissed("chat-9", "ack-9", "Ann", "ann@example.com", "Anyone there?")
        // The toast is the last step the test waits on. Once it shows, the server is expected to
        // hold the left conversation.
        waitUntil { ShadowToast.getLatestToast() != null }

        // single fails if leaveAsMissed posted no conversation or more than one.
        val left = server.conversations().single()
        assertEquals("Ann", left["name"].asString)
        assertEquals("ann@example.com", left["email"].asString)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.siq_prechat_chat_missed), ShadowToast.getTextOfLatestToast())
    }
}
