/*
 * Starts triggered chats the way the host does, through send, against a local ChatServer with one
 * app and two online departments. A call may start the chat screen. startOnScreen builds that
 * activity from the started intent, keeps its controller in screens and waits for the host's
 * reply. Teardown destroys those screens and disconnects the visitor's live connection. It then
 * stops the server, cancels every connection timer before clearing the map, and resets the SDK.
 */
package app.triggers

import channel.RecordedResult
import app.dispatch.initWithKeys
import app.dispatch.resetSdk
import app.dispatch.send
import app.dispatch.waitUntil
import app.wms.PexConnections
import chat.provider.ConversationsProvider
import chatserver.ChatServer
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A triggered chat the host starts opens on the chat screen, starts on the server as a triggered conversation and answers the host. */
@RunWith(RobolectricTestRunner::class)
class TriggeredChatStartTest {
    private lateinit var server: ChatServer
    private val screens = ArrayList<ActivityController<ChatActivity>>()

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        server = ChatServer().start().pointSdkHere()
        // The app registered under k1 and a1 is the one initWithKeys initialises against below.
        server.addApp("k1", "a1", "shop", "app-1", false)
        server.addDepartment("d1", "Support", true)
        server.addDepartment("d2", "Sales", true)
        initWithKeys("k1", "a1")
    }

    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        LiveChatUtil.getAVUID()?.let { PexConnections.disconnect(it) }
        server.stop()
        // Each timer is cancelled before the map is cleared; otherwise it could keep running into
        // the next test.
        PexConnections.connections.values.forEach { (it as session.ConnectionInfo).timer.cancel() }
        PexConnections.connections.clear()
        resetSdk()
        MobilistenInitProvider.application = null
    }

    /** The host's call, then the chat screen it opens, until the host hears back. */
    private fun startOnScreen(method: String, arguments: Map<String, Any?>): RecordedResult {
        val reply = send(27, method, arguments, false)
        // The started intent, if there is one, becomes a real ChatActivity, so the screen's own
        // work runs. Its controller goes into screens for teardown.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { screens.add(Robolectric.buildActivity(ChatActivity::class.java, it).setup()) }
        // Blocks until the host has its reply, success or error.
        waitUntil { reply.isReplied }
        return reply
    }

    @Test
    fun startNewChatWithTriggerStartsATriggeredConversationInTheNamedDepartment() {
        val reply = startOnScreen("startNewChatWithTrigger", mapOf("department_name" to "Sales"))

        val remote = server.conversations().single()
        // A triggered conversation carries its acknowledgement key as its trigger_id.
        assertEquals(remote["acknowledgement_key"].asString, remote["trigger_id"].asString)
        assertEquals("d2", remote["department_id"].asString)
        // The conversation starts empty: no question and no messages.
        assertEquals("", remote["question"].asString)
        assertEquals(0, remote["messages"].asJsonArray.size())
        assertEquals("success", reply.kind)
        // The host is answered with the server's chat_id under id.
        assertEquals(remote["chat_id"].asString, (reply.value as Map<*, *>)["id"])
    }

    @Test
    fun aTriggeredChatSendsTheGivenNameAndTakesTheHostsTitle() {
        // The titles are set before the chat opens, so the screen can pick one when it shows.
        send(27, "setChatTitle", mapOf("onlineTitle" to "Ask us", "offlineTitle" to "Leave a note"), false)
        startOnScreen("initiateNewChatWithTrigger", mapOf("custom_action_name" to "pricing_page", "name" to "Ann"))

        // The title follows the brand's state once the screen has read the departments.
        waitUntil { screens.single().get().title == "Ask us" }
        assertEquals("Ann", server.conversations().single()["name"].asString)
        assertEquals("Ask us", screens.single().get().title)
    }

    @Test
    fun aTriggeredChatThatCannotReachTheServerAnswersTheHostWithTheError() {
        // Without the visitor's id the live socket can't open, and no conversation can start.
        DeviceConfig.getPreferences()!!.edit().remove(LiveChatUtil.KEY_AVUID).commit()
        val reply = startOnScreen("initiateNewChatWithTrigger", mapOf("custom_action_name" to "pricing_page"))

        assertEquals("error", reply.kind)
        assertEquals("5004", reply.code)
        assertTrue(server.conversations().isEmpty())
    }
}
