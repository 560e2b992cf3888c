/*
 * Runs the host's startNewChat call end to end. The call goes through send on channel 27 and
 * starts ChatActivity; the test then builds that activity from the recorded intent so the chat
 * screen can run. start registers app k1/a1 for screen shop on a local ChatServer. Each test
 * initialises with those keys, adds departments or forms, and polls with waitUntil for the host's
 * reply or a screen change. stop tears down the activity, the visitor's live socket, the server,
 * the timers of any remaining connections, and the SDK state.
 */
package app.chat.actions

import app.dispatch.initWithKeys
import app.dispatch.resetSdk
import app.dispatch.send
import app.dispatch.waitUntil
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import app.wms.PexConnections
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.simpfy.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.triggers.PreferenceHelper
import chat.provider.ConversationSync
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import preferencekeys.ConfigKeys
import session.ChannelStore
import device.DeviceConfig
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A chat the host starts opens on the chat screen, starts on the server and answers the host. */
@RunWith(RobolectricTestRunner::class)
class OpenChatTest {
    private lateinit var server: ChatServer
    private var screen: ActivityController<ChatActivity>? = null

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        server = ChatServer().start().pointSdkHere()
        server.addApp("k1", "a1", "shop", "app-1", false)
    }

    @After
    fun stop() {
        // screen is null-checked because one test drives ChatViewModel directly and never builds
        // the activity.
        screen?.pause()?.stop()?.destroy()
        // The visitor's live socket (opened to start the conversation) closes with the server.
        LiveChatUtil.getAVUID()?.let { PexConnections.disconnect(it) }
        server.stop()
        // Each remaining connection's timer is cancelled before the map is cleared, so no timer
        // fires into the next test.
        PexConnections.connections.values.forEach { (it as session.ConnectionInfo).timer.cancel() }
        PexConnections.connections.clear()
        resetSdk()
        MobilistenInitProvider.application = null
    }

    @Test
    fun startNewChatStartsTheConversationOnTheServerAndAnswersTheHost() {
        server.addDepartment("d1", "Support", true)
        initWithKeys("k1", "a1")
        val reply = send(27, "startNewChat", mapOf("question" to "Where is my order?"), false)
        // The host's reply is still pending right after send; it arrives only once the chat screen
        // runs.
        assertFalse(reply.isReplied)

        // startNewChat only records an activity start; Robolectric does not create the activity,
        // so the test builds ChatActivity from the recorded intent.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        screen = Robolectric.buildActivity(ChatActivity::class.java, opened).setup()
        waitUntil { reply.isReplied }

        val remote = server.conversations().single()
        assertEquals("Where is my order?", remote["question"].asString)
        assertEquals("d1", remote["department_id"].asString)
        assertEquals("success", reply.kind)
        // The host receives the chat_id that the server assigned, as the id in its success map.
        assertEquals(remote["chat_id"].asString, (reply.value as Map<*, *>)["id"])
    }

    @Test
    fun aChatLeftUnansweredPastTheWaitingTimeIsClosedAsMissed() {
        server.addDepartment("d1", "Support", true)
        initWithKeys("k1", "a1")
        // Sets the waiting time to 4; the main looper is later advanced by 5 seconds to pass it.
        send(27, "setChatWaitingTime", 4, false)
        val reply = send(27, "startNewChat", mapOf("question" to "Anyone there?"), false)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        screen = Robolectric.buildActivity(ChatActivity::class.java, opened).setup()
        waitUntil { reply.isReplied }
        // The countdown starts on the screen's refresh, which may come after the host's answer.
        val waiting = screen!!.get().findViewById<TextView>(R.id.siq_chat_waiting)
        waitUntil { waiting.visibility == View.VISIBLE }

        // Advances Robolectric's paused main looper so the countdown's delayed posts run without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The chat id comes from the intent's chid extra. The test waits for the local chat's
        // status to reach 3 before it checks the server and the screen.
        waitUntil { LiveChatUtil.getChat(opened.getStringExtra("chid"))?.status == 3 }

        // Closing the chat as missed ends the server record, hides the countdown and disables the
        // input.
        assertEquals("ended", server.conversations().single()["status"].asString)
        assertEquals(View.GONE, waiting.visibility)
        assertFalse(screen!!.get().findViewById<View>(R.id.siq_chat_input).isEnabled)
    }

    @Test
    fun theNextChatTakesTheConversationAttributesNameAndDepartment() {
        server.addDepartment("d1", "Support", true)
        server.addDepartment("d2", "Plant doctors", true)
        initWithKeys("k1", "a1")
        // setAttribute on channel 26 sets the visitor's name and picks a department by name. The
        // next chat should therefore send d2, the id of that department, instead of d1.
        send(26, "setAttribute", mapOf("name" to "Ann", "departments" to listOf(mapOf("name" to "Plant doctors"))), false)
        val reply = send(27, "startNewChat", mapOf("question" to "My fern wilts"), false)
        screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        waitUntil { reply.isReplied }

        val remote = server.conversations().single()
        assertEquals("d2", remote["department_id"].asString)
        assertEquals("Ann", remote["name"].asString)
    }

    @Test
    fun aChatOpenedOfflineShowsTheRetryRowWhoseTapStartsIt() {
        server.addDepartment("d1", "Support", true)
        initWithKeys("k1", "a1")
        // Going offline is done by clearing the shadow's active network. The real network info is
        // kept so it can be restored before the retry tap.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val reply = send(27, "startNewChat", mapOf("question" to "Are you there?"), false)
        screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        val retry = screen!!.get().findViewById<View>(R.id.siq_chat_retry_layout)
        waitUntil { retry.visibility == View.VISIBLE }
        // Nothing reaches the server while the device is offline.
        assertTrue(server.conversations().isEmpty())

        shadowOf(connectivity).setActiveNetworkInfo(online)
        retry.performClick()
        waitUntil { reply.isReplied }

        assertEquals("Are you there?", server.conversations().single()["question"].asString)
        // The retry row hides once the conversation has started.
        assertEquals(View.GONE, retry.visibility)
    }

    @Test
    fun aChatWhoseConversationCannotStartAnswersTheHostWithTheError() {
        server.addDepartment("d1", "Support", true)
        initWithKeys("k1", "a1")
        // Without the visitor's id the live socket can't open, and no conversation can start.
        DeviceConfig.getPreferences()!!.edit().remove(LiveChatUtil.KEY_AVUID).commit()
        val reply = send(27, "startNewChat", mapOf("question" to "Anyone there?"), false)

        screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        waitUntil { reply.isReplied }

        assertEquals("error", reply.kind)
        // The host receives code 5004 as text, and the server gets no conversation.
        assertEquals("5004", reply.code)
        assertTrue(server.conversations().isEmpty())
    }

    @Test
    fun aDepartmentTheServerNoLongerHasIsDroppedAndAskedForAgain() {
        server.addDepartment("d1", "Support", true)
        initWithKeys("k1", "a1")
        // Marks department and name as requested context messages. The test expects the stale
        // department to be removed from this set, leaving only name.
        PreferenceHelper.putStringSetPreference(ConfigKeys.OngoingConversationContextRequestedMessages, hashSetOf("department", "name")).save(true)
        val chat = SalesIQChat("ack-d", "chat-d", null, 1000L, 1, SalesIQChat.Type.Chat)
        chat.question = "Is anyone in Returns?"
        // d9 is not among the server's departments (only d1 exists), so openChat should treat it
        // as gone.
        chat.deptid = "d9"
        ConversationSync.syncConversation(chat)
        val viewModel = ChatViewModel(RuntimeEnvironment.getApplication())
        viewModel.setAndRefreshCurrentConversationData("ack-d", "chat-d")

        viewModel.openChat("ack-d", "chat_window", 0, false, null, null)
        // The test waits for openChat's API call to finish instead of waiting for a server record,
        // because no conversation is expected.
        waitUntil { !viewModel.isChatOpeningApiInProgress() }

        assertTrue(server.conversations().isEmpty())
        assertEquals(setOf("name"), PreferenceHelper.getStringSetPreference(ConfigKeys.OngoingConversationContextRequestedMessages))
        // The channel's departments are reloaded from the server, leaving only d1.
        assertEquals(listOf("d1"), ChannelStore.getChannel()!!.getChatAndCallDepartments()!!.map { it.id })
        // The local chat loses its stale department id.
        assertNull(LiveChatUtil.getChat("chat-d").deptid)
    }

    @Test
    fun aChatWithoutADepartmentWhoseFormAsksAnUnknownFieldShowsTheFormsQuestionFirst() {
        // A general form whose only message asks for the visitor's name through a VisitorName
        // input card. No department is added in this test.
        server.setForm("shop", "offline", JsonParser.parseString("{\"form_type\":\"general\",\"messages\":[{\"meta\":{\"inputCard\":{\"type\":\"VisitorName\"}}}]}").asJsonObject)
        initWithKeys("k1", "a1")
        val reply = send(27, "startNewChat", mapOf("question" to "Where is my order?"), false)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        screen = Robolectric.buildActivity(ChatActivity::class.java, opened).setup()
        val chid = opened.getStringExtra("chid")!!
        // Waits until the last stored message is the name-input widget. At that point the
        // conversation has not started and the host has had no reply.
        waitUntil { lastMessageType(chid) == Message.Type.WidgetInputName.stringValue }

        assertEquals(Message.Type.WidgetInputName.stringValue, lastMessageType(chid))
        assertTrue(server.conversations().isEmpty())
        assertFalse(reply.isReplied)
    }

    @Test
    fun aConversationFormsQuestionAsksTheChatConsentFirstAndGoesOnOnceGiven() {
        server.setForm("shop", "offline", JsonParser.parseString("{\"form_type\":\"conversation\",\"messages\":[{\"meta\":{\"inputCard\":{\"type\":\"VisitorName\"}}}]}").asJsonObject)
        initWithKeys("k1", "a1")
        // With the chat consent config set to 1, a consent dialog is expected before the form asks
        // its question.
        DeviceConfig.getPreferences()!!.edit().putInt(LiveChatUtil.KEY_CHAT_CONSENT_CONFIG, 1).commit()
        send(27, "startNewChat", mapOf("question" to "Where is my order?"), false)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        screen = Robolectric.buildActivity(ChatActivity::class.java, opened).setup()
        val chid = opened.getStringExtra("chid")!!
        waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        val consent = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(screen!!.get().getString(R.string.livechat_gdpr_chatconsent_message), consent.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The form asks nothing before the consent is given.
        assertEquals(Message.Type.Question.stringValue, lastMessageType(chid))

        // Pressing the positive button gives consent. The form then asks for the name, and
        // requireChatGDPRConsent reports false.
        consent.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { lastMessageType(chid) == Message.Type.WidgetInputName.stringValue }

        assertEquals(Message.Type.WidgetInputName.stringValue, lastMessageType(chid))
        assertFalse(LiveChatUtil.requireChatGDPRConsent())
    }

    /**
     * Runs the query on a new single-thread executor and blocks on get, so the read happens off
     * the test's thread. Each call creates a new executor.
     */
    private fun lastMessageType(chid: String): String? = java.util.concurrent.Executors.newSingleThreadExecutor().submit<String?> {
        app.message.query.ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getLastMessage(chid)?.messageType
    }.get()
}
