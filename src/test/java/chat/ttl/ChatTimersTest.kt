/*
 * Exercises ChatTtl's two timers on Robolectric's paused main looper, whose clock idleMain moves
 * forward. The time-to-live timer clears an ended chat and its messages; the cancel timer closes a
 * chat still waiting as missed. Each test stores a SalesIQChat through ConversationSync, starts a
 * timer and advances the clock past its deadline. It then checks the stored chat, ChatTtl's timer
 * maps and the events the listener recorded. The maps and LiveChatUtil's listener list outlive a
 * test, so tearDown empties them.
 */
package chat.ttl

import android.os.Looper
import app.message.query.ChatDatabase
import app.triggers.PreferenceHelper
import chat.provider.ConversationSync
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.zoho.livechat.android.listeners.ChatEventListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import api.ApiConnection
import app.network.ExtrasSerializer
import device.DeviceConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferencekeys.ConfigKeys
import sdk.SdkState
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ChatTimersTest {
    /**
     * Each chat event as "event:chid", in arrival order; tests compare the whole list, so any
     * extra event fails them.
     */
    private val events = ArrayList<String>()
    private val listener = object : ChatEventListener {
        override fun onChatEvent(event: String, chat: SalesIQChat?) {
            events.add(event + ":" + chat?.chid)
        }

        override fun onSdkEvent(event: String, first: Any?, second: Any?) {}
    }

    /**
     * Robolectric creates content providers only on request, and the SDK's statics need the
     * application before any chat is stored or read.
     */
    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        SdkState.application = RuntimeEnvironment.getApplication()
        LiveChatUtil.eventListeners.add(listener)
    }

    @After
    fun tearDown() {
        LiveChatUtil.eventListeners.remove(listener)
        MobilistenInitProvider.application = null
        MobilistenInitProvider.a_4 = null
        ChatTtl.getTtlTimers().clear()
        ChatTtl.getCancelTimers().clear()
    }

    /**
     * Moves the main looper's clock forward by that many seconds and runs every task falling due;
     * with 0 it runs only what is already due.
     */
    private fun idleMain(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper until the condition holds (background jobs finish on their own threads). */
    private fun awaitTrue(condition: () -> Boolean) {
        // Polls for up to 10 s and then asserts, so a condition never met fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idleMain()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Runs the block on a new single-thread executor and blocks for its result; the executor is
     * shut down even when the block throws, which get rethrows wrapped.
     */
    private fun onIo(block: () -> Any?): Any? = Executors.newSingleThreadExecutor().let { io ->
        try { io.submit(block).get() } finally { io.shutdown() }
    }

    /**
     * Syncing stores the chat, so LiveChatUtil.getChat finds it and the timers can act on it.
     */
    private fun storedChat(chid: String, visitorId: String, status: Int, lastMessageTime: Long): SalesIQChat {
        val chat = SalesIQChat(chid, visitorId, lastMessageTime, status, SalesIQChat.Type.Chat)
        ConversationSync.syncConversation(chat)
        return chat
    }

    @Test
    fun anEndedChatIsClearedWhenItsTimeToLiveRunsOut() {
        // With a 60 s time to live and the last message 30 s old, 30 s remain: after 29 s the chat
        // is still stored, and after 31 s in total it and its message are gone.
        PreferenceHelper.newPreferenceEditor().put(ConfigKeys.ChatTtl, 60_000L).commit(true)
        val chat = storedChat("chat-ttl", "conv-ttl", 6, System.currentTimeMillis() - 30_000L)
        val messages = ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder()
        onIo {
            // A message of this chat, so the test can show that expiry clears the chat's messages
            // as well.
            messages.insertMessage(MessageEntity(null, "conv-ttl", "chat-ttl", null, null, "text", 2, "m1", "u1", "Bye",
                null, null, "visitor", null, null, null, null, false, null, null, null, null, null, null, true, null,
                MessageEntity.Time(1L, 1L, -1L)))
        }

        chat.startTTlTimer()
        idleMain()
        assertNotNull(ChatTtl.getTtlTimers()["chat-ttl"])
        idleMain(29)
        assertNotNull(LiveChatUtil.getChat("chat-ttl"))

        idleMain(2)
        awaitTrue { LiveChatUtil.getChat("chat-ttl") == null }
        awaitTrue { onIo { messages.getLastMessage("chat-ttl") } == null }
        assertEquals(listOf("CHAT_EXPIRY:chat-ttl"), events)
        assertTrue(ChatTtl.getTtlTimers().isEmpty())
    }

    @Test
    fun aChatReopenedBeforeItsTimeToLiveIsKept() {
        PreferenceHelper.newPreferenceEditor().put(ConfigKeys.ChatTtl, 10_000L).commit(true)
        val chat = storedChat("chat-open", "conv-open", 7, System.currentTimeMillis())
        chat.startTTlTimer()
        idleMain()
        // The chat moves to status 2 before the 10 s run out; it stays stored, unchanged, and no
        // event is raised.
        chat.status = 2
        ConversationSync.syncConversation(chat)

        idleMain(11)

        assertEquals(2, LiveChatUtil.getChat("chat-open")!!.status)
        assertEquals(emptyList<String>(), events)
        // The finished timer is dropped whether or not the chat expired.
        assertTrue(ChatTtl.getTtlTimers().isEmpty())
    }

    @Test
    fun aStoppedTimerNeverExpiresTheChat() {
        PreferenceHelper.newPreferenceEditor().put(ConfigKeys.ChatTtl, 5_000L).commit(true)
        val chat = storedChat("chat-stop", "conv-stop", 5, System.currentTimeMillis())
        chat.startTTlTimer()
        idleMain()
        // The timer is stopped before its 5 s pass; 6 s later nothing has fired and no timer
        // remains.
        chat.stopTTlTimer()
        idleMain(6)

        assertNotNull(LiveChatUtil.getChat("chat-stop"))
        assertTrue(ChatTtl.getTtlTimers().isEmpty())
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun withNoTimeToLiveStoredNoTimerStarts() {
        // No ChatTtl preference is written here, so there is no time to live and no timer is kept.
        val chat = storedChat("chat-none", "conv-none", 6, 0L)
        chat.startTTlTimer()
        idleMain()

        assertNull(ChatTtl.getTtlTimers()["chat-none"])
    }

    @Test
    fun aWaitingChatIsClosedAsMissedWhenItsWaitRunsOut() {
        val server = ChatServer().start().pointSdkHere()
        try {
            // The cancel timer closes the conversation on the server, so one is first created
            // there. The screen name "shop" fills the URL's placeholder, and the POST's data holds
            // the id the stored chat (status 1) carries.
            ExtrasSerializer.clear()
            DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop").commit()
            val created = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1\$s/conversations", "shop"), true, false).run {
                requestMethod = "POST"
                doOutput = true
                outputStream.use { it.write("{\"question\":\"Anyone?\"}".toByteArray()) }
                com.google.gson.JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("data")
            }
            val conversationId = created.get("id").asString
            val chat = storedChat("chat-wait", conversationId, 1, System.currentTimeMillis())
            // A 5 s wait: 6 s later the chat is missed (status 3) and the server's conversation
            // has ended.
            ChatTtl.startCancelTimer(chat, 5_000L)
            idleMain()
            assertNotNull(ChatTtl.getCancelTimers()["chat-wait"])

            idleMain(6)

            // No operator came: the conversation is closed on the server and the chat is missed.
            awaitTrue { LiveChatUtil.getChat("chat-wait")!!.status == 3 }
            assertEquals("ended", server.conversations()[0].get("status").asString)
            assertTrue(ChatTtl.getCancelTimers().isEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aChatNoLongerWaitingIsNotClosedWhenItsWaitRunsOut() {
        val chat = storedChat("chat-done", "conv-done", 1, System.currentTimeMillis())
        ChatTtl.startCancelTimer(chat, 5_000L)
        idleMain()
        // The chat leaves status 1 before the wait ends, so the expired timer leaves it at status
        // 4 but is still dropped.
        chat.status = 4
        ConversationSync.syncConversation(chat)

        idleMain(6)

        assertEquals(4, LiveChatUtil.getChat("chat-done")!!.status)
        assertTrue(ChatTtl.getCancelTimers().isEmpty())
    }

    @Test
    fun cancellingAllTimersStopsBothKinds() {
        // One timer of each kind, both due after 5 s. cancelAllTimers empties both maps, so after
        // 6 s the ended chat is still stored and no event was recorded.
        PreferenceHelper.newPreferenceEditor().put(ConfigKeys.ChatTtl, 5_000L).commit(true)
        val ended = storedChat("chat-a", "conv-a", 6, System.currentTimeMillis())
        val waiting = storedChat("chat-b", "conv-b", 1, System.currentTimeMillis())
        ended.startTTlTimer()
        ChatTtl.startCancelTimer(waiting, 5_000L)
        idleMain()

        ChatTtl.cancelAllTimers()
        idleMain(6)

        assertTrue(ChatTtl.getTtlTimers().isEmpty())
        assertTrue(ChatTtl.getCancelTimers().isEmpty())
        assertNotNull(LiveChatUtil.getChat("chat-a"))
        assertEquals(emptyList<String>(), events)
    }
}
