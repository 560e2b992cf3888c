/*
 * Tests each ChatSource job against the chat server started here and the local conversation
 * tables. start registers the init and conversations providers, sets SdkState.application and
 * points the SDK at the server. It then writes the screen name, app id, visitor id, session id and
 * email into preferences, and builds the repository last so the requests it makes carry those
 * values. Most tests run inside io, which runs the suspend call on Dispatchers.IO while idling the
 * main looper, so any work the call posts to the main thread still runs. Chats that a test needs
 * locally come from localChat. The last three tests wrap the same ChatSource in the starter,
 * preference-reader and sender use cases.
 */
package app.chat.conversation

import api.ChatApi
import cache.IAMSource
import chat.provider.ConversationSync
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import org.robolectric.Shadows.shadowOf
import logs.ErrorLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferencekeys.ConfigKeys
import sdk.SdkState
import types.ConversationType

/** Each job of the conversation repository against the stand-in chat server and the tables. */
@RunWith(RobolectricTestRunner::class)
class ChatSourceTest {
    private lateinit var server: ChatServer
    private lateinit var source: ChatSource

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        SdkState.application = RuntimeEnvironment.getApplication()
        server = ChatServer().start().pointSdkHere()
        // The screen name "shop" is the path segment that the recorded requests carry later, as in
        // visitor/v2/shop/logs. The email stored here is what the email update and the form draft
        // send.
        DeviceConfig.getPreferences()!!.edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
            .putString(LiveChatUtil.KEY_APP_ID, "app-1").putString(LiveChatUtil.KEY_AVUID, "visitor-1")
            .putString("sid", "session-1").putString("visitor_email", "ann@example.com").commit()
        source = ChatSource(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.stop()
        SdkState.application = null
    }

    /** Runs the repository call off the main thread, letting the main looper run what it posts. */
    private fun <T> io(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * Saves the chat through ConversationSync so the repository finds it in the tables by
     * acknowledgement key or chat id. The start time is fixed at 1000 and the status defaults to
     * 1.
     */
    private fun localChat(ack: String, chid: String? = null, visitorId: String? = null, status: Int = 1): SalesIQChat {
        val chat = SalesIQChat(ack, chid, visitorId, 1000L, status, SalesIQChat.Type.Chat)
        ConversationSync.syncConversation(chat)
        return chat
    }

    @Test
    fun opensAChatOnTheServerAndKeepsItsIds() = io {
        localChat("ack-1")
        // On success, the local row keyed by ack-1 holds the server conversation's id as visitorid
        // and its chat_id as chid, and stays at status 1.
        val result = source.startConversation("ack-1", "Where is my order?", null, ConversationType.Chat, false, false, null, null, null, null) {}
        assertTrue(result.toString(), result.isSuccess)
        val stored = LiveChatUtil.getChatFromConvID("ack-1")
        val remote = server.conversation(stored.visitorid)
        assertEquals("ack-1", remote.get("acknowledgement_key").asString)
        assertEquals(remote.get("chat_id").asString, stored.chid)
        assertEquals(1, stored.status)
    }

    @Test
    fun joinsACallOnceAndLeavesAMessage() = io {
        val remote = server.startConversation("Call me")
        val id = remote.get("id").asString
        // The first join opens the server conversation; a second join of the same id fails.
        assertTrue(source.joinConversation(id).isSuccess)
        assertEquals("open", server.conversation(id).get("status").asString)
        assertFalse(source.joinConversation(id).isSuccess)

        localChat("ack-2", "local-2")
        // A stored question message for ack-2 comes before leaveMessage. The chat then moves to
        // status 3 and takes the chat id that the result returns.
        ChatApi().insertMessage(MessageEntity("ack-2", null, "", null, null, Message.Type.Question.stringValue, 0, "m-1", "m-1",
            "Anyone there?", null, null, null, null, null, null, null, false, null, null, null, null, null, null, true, null,
            MessageEntity.Time(1L, 1L, 0L)), false)
        val left = source.leaveMessage(null, "ack-2", null, null, null, ConversationType.Chat)
        assertTrue(left.toString(), left.isSuccess)
        val stored = LiveChatUtil.getChatFromConvID("ack-2")
        assertEquals(3, stored.status)
        assertEquals(left.data!!.chatId, stored.chid)
    }

    @Test
    fun updatesTheEmailAndEndsAConversationTheServerDoesNotKnow() = io {
        val id = server.startConversation("Hello").get("id").asString
        assertTrue(source.updateVisitorEmail(id).isSuccess)
        // The visitor email from preferences is posted as the first entry of an "emails" array to
        // that conversation's email path.
        assertEquals("ann@example.com", server.records("visitor/v2/shop/conversations/$id/email")[0].asJsonObject["emails"].asJsonArray[0].asString)

        // The server has no conversation "gone", so the update fails and the local chat chat-3
        // moves from status 2 to 4.
        localChat("ack-3", "chat-3", "gone", 2)
        assertFalse(source.updateVisitorEmail("gone").isSuccess)
        assertEquals(4, LiveChatUtil.getChat("chat-3").status)
    }

    @Test
    fun deletesAConversationHereAndOnTheServer() = io {
        val remote = server.startConversation("Bye")
        localChat("ack-4", remote.get("chat_id").asString, remote.get("id").asString, 4)
        // The returned 1 is the count deleted; both the local row (looked up by its ack key) and
        // the server record are gone.
        assertEquals(1, source.deleteConversations(remote.get("chat_id").asString, remote.get("id").asString))
        assertNull(LiveChatUtil.getChatFromConvID("ack-4"))
        assertNull(server.conversation(remote.get("id").asString))
    }

    @Test
    fun prunesTheEndedChatsTheServerNoLongerLists() = io {
        // Worked case: chats with statuses 4, 3 and 1, and a server list holding only chat-6.
        // chat-5 (status 4, unlisted) is deleted, chat-6 stays at 3 and chat-7 (status 1) stays
        // although it is unlisted.
        localChat("ack-5", "chat-5", "conv-5", 4)
        localChat("ack-6", "chat-6", "conv-6", 3)
        localChat("ack-7", "chat-7", "conv-7", 1)
        val result = source.filterJoinableChats(arrayListOf(Pair<String?, String?>("chat-6", "conv-6")))
        assertEquals(true, result.data)
        assertNull(LiveChatUtil.getChat("chat-5"))
        assertEquals(3, LiveChatUtil.getChat("chat-6").status)
        assertEquals(1, LiveChatUtil.getChat("chat-7").status)
    }

    @Test
    fun savesTheFormDraftFromTheVisitorsFields() = io {
        localChat("ack-8")
        // The form's input card asks for the visitor email, so the draft is filled from the stored
        // email. With no form message, the save fails.
        IAMSource.getInstance().formMessage = Form.Message(Form.Message.Meta(Form.Message.Meta.InputCard(Form.Message.Meta.InputCard.Type.VisitorEmail)))
        assertTrue(source.saveDraftForForm("ack-8").isSuccess)
        assertEquals("ann@example.com", LiveChatUtil.getChatFromConvID("ack-8").draft)
        IAMSource.getInstance().formMessage = null
        assertFalse(source.saveDraftForForm("ack-8").isSuccess)
    }

    @Test
    fun clearsTheOngoingContextOnlyForItsKey() {
        // This test runs without io because the clearing is synchronous. A non-matching key leaves
        // the context alone; the matching key removes both the key and the app status.
        val key = ConfigKeys.OngoingConversationContextAcknowledgementKey.key
        DeviceConfig.getPreferences()!!.edit().putString(key, "ack-9")
            .putString(ConfigKeys.OngoingConversationContextAppStatus.key, "online").commit()
        source.clearOngoingContextIfMatches("other")
        assertTrue(DeviceConfig.getPreferences()!!.contains(key))
        source.clearOngoingContextIfMatches("ack-9")
        assertFalse(DeviceConfig.getPreferences()!!.contains(key))
        assertFalse(DeviceConfig.getPreferences()!!.contains(ConfigKeys.OngoingConversationContextAppStatus.key))
    }

    @Test
    fun updatesDetailsAndSendsErrorLogs() = io {
        localChat("ack-10", "chat-10", "conv-10", 2)
        // Arguments: status 4, then 5000 and 6000. The stored endTime comes from the second time,
        // 6000.
        source.updateConversationDetails("chat-10", 4, 5000L, 6000L, null)
        val stored = LiveChatUtil.getChat("chat-10")
        assertEquals(4, stored.status)
        assertEquals(6000L, stored.endTime)

        source.sendRequest(ErrorLog("missing question", 9))
        // The log's code 9 arrives as the "code" field of the request posted to the shop's logs
        // path.
        assertEquals(9, server.records("visitor/v2/shop/logs")[0].asJsonObject["code"].asInt)
    }

    @Test
    fun theStarterUseCaseOpensAConversationTheListShows() = io {
        // The starter passes deptId 7 through, and the server records it as the string "7". The
        // local chat is then found by its question text.
        val result = conversations.ConversationStarter(source).startConversation("Hi from the app", deptId = 7L)
        assertTrue(result.toString(), result.isSuccess)
        val stored = ConversationSync.getChats("Hi from the app").single()
        assertEquals("7", server.conversation(stored.visitorid).get("department_id").asString)
        assertEquals(server.conversation(stored.visitorid).get("chat_id").asString, stored.chid)
    }

    @Test
    fun thePreferenceUseCaseReadsTheStoredFlagOrItsDefault() {
        val reader = conversations.PreferenceReader(source)
        // With nothing stored, the given default true comes back; after false is written, the
        // stored value wins.
        assertEquals(true, reader.readBooleanPreference(ConfigKeys.IsLoggerEnabled, true).data)
        DeviceConfig.getPreferences()!!.edit().putBoolean(ConfigKeys.IsLoggerEnabled.key, false).commit()
        assertEquals(false, reader.readBooleanPreference(ConfigKeys.IsLoggerEnabled, true).data)
    }

    @Test
    fun theSenderUseCaseSendsAMessageAndReportsAudioOnce() = io {
        val remote = server.startConversation("Hello")
        // With the pending flag set, sending an Audio message clears it and records the
        // outgoing-audio event. The message sits at index 1 because index 0 is the opening
        // "Hello".
        session.AppSession.instance.audioUIShownPending = true
        val sent = conversations.MessageSender(source).sendMessage(remote.get("chat_id").asString, "token", "Hello again",
            messaging.ChatType.Audio, false, false, "m-2", remote.get("id").asString, "")
        assertTrue(sent.isSuccess())
        assertEquals("Hello again", server.conversation(remote.get("id").asString).getAsJsonArray("messages")[1].asJsonObject["text"].asString)
        assertFalse(session.AppSession.instance.audioUIShownPending)
        assertTrue(analytics.Tracker.events.contains(events.AnalyticsEvent.AudioOutgoingUIShown))
    }
}
