/*
 * Exercises the pre-chat form fragment end to end against a local ChatServer. It covers six cases:
 * starting a chat in an online department, leaving a message while the department is offline,
 * showing the fields of the offline form, cleaning up when the conversation can't be opened,
 * reopening a chat the server already has, and starting a call. Setup registers both content
 * providers, sets SdkState.application, starts the server and writes the screen name, app id,
 * visitor id and session id into the device preferences. Teardown stops the server and clears the
 * channel, app context and application statics. Much of the work finishes off the main thread, so
 * tests wait with waitFor before asserting.
 */
package app.tasks2

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import android.content.Intent
import android.os.Bundle
import com.zoho.livechat.android.ui.activities.ChatActivity
import app.chatflow.ChatEvent
import app.chatflow.ReopenChatComplete
import chat.provider.ConversationSync
import chat.provider.ConversationsProvider
import com.zoho.livechat.android.models.SalesIQChat
import java.util.concurrent.CopyOnWriteArrayList
import chatserver.ChatServer
import com.google.gson.JsonParser
import app.chatflow.InitiateNewChatComplete
import androidx.lifecycle.viewModelScope
import com.simpfy.R
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.launch
import sdk.SdkState
import session.ChannelStore

/** The pre-chat form against the stand-in chat server. */
@RunWith(RobolectricTestRunner::class)
class PreChatFormTest {
    private lateinit var server: ChatServer
    private lateinit var host: FragmentActivity

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        Robolectric.setupContentProvider(ConversationsProvider::class.java, ConversationsProvider.AUTHORITY)
        SdkState.application = RuntimeEnvironment.getApplication()
        server = ChatServer().start().pointSdkHere()
        // commit() writes synchronously, so these values are in place before any form is shown.
        DeviceConfig.getPreferences()!!.edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
            .putString(LiveChatUtil.KEY_APP_ID, "app-1").putString(LiveChatUtil.KEY_AVUID, "visitor-1")
            .putString("sid", "session-1").commit()
    }

    @After
    fun stop() {
        server.stop()
        ChannelStore.setChannel(null)
        state.AppContext.clear()
        SdkState.application = null
        MobilistenInitProvider.application = null
    }

    /**
     * Polls the condition up to 300 times, idling the main looper and sleeping 20 ms between
     * tries, about 6 seconds in all. It returns quietly on timeout, leaving the caller's
     * assertions to report the failure. The final idle runs any main-thread work queued by the
     * step that made the condition true.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 300) {
            if (condition()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows the form as the chat screen adds it: in the activity, with the arguments given. */
    private fun showForm(arguments: Bundle? = null): PreChatFormFragment {
        // The activity is also kept in host, so tests can still check it after the fragment has
        // left.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host = activity
        val form = PreChatFormFragment()
        form.arguments = arguments
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        // formFields is filled after the fragment is added, so input is typed only once it is set.
        waitFor { form.formFields != null }
        return form
    }

    /**
     * Types the question into the form and taps start, the same path a visitor takes.
     */
    private fun askAndStart(form: PreChatFormFragment, question: String) {
        form.requireView().findViewById<EditText>(R.id.siq_prechat_question).setText(question)
        form.startButton.performClick()
    }

    @Test
    fun startsAChatInTheOnlineDepartment() {
        server.addDepartment("d-1", "Sales", true)
        val form = showForm()
        // With one online department, its name is preselected and the button reads as start.
        assertEquals("Sales", form.binding.departmentText.text.toString())
        assertEquals(form.getString(R.string.siq_prechat_start), form.startButton.text.toString())
        askAndStart(form, "Do you ship abroad?")
        val ack = form.chat!!.convID
        // visitorid stays null until the server has answered. The next line uses it as the
        // server's conversation id.
        waitFor { LiveChatUtil.getChatWithAnyId(ack)?.visitorid != null }
        val remote = server.conversation(LiveChatUtil.getChatWithAnyId(ack).visitorid)
        assertEquals("Do you ship abroad?", remote.get("question").asString)
        assertEquals("d-1", remote.get("department_id").asString)
        // The local convID is sent as the acknowledgement key, which ties the server's
        // conversation to the local chat.
        assertEquals(ack, remote.get("acknowledgement_key").asString)
        // The form hears the chat started: it opens the chat screen for it and closes.
        waitFor { !form.isAdded }
        // form.activity is null once the fragment has detached, so the kept host activity is used
        // in that case.
        val opened = shadowOf(form.activity ?: host).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals(LiveChatUtil.getChatWithAnyId(ack).chid, opened.getStringExtra("chid"))
    }

    @Test
    fun leavesTheQuestionWhileTheDepartmentIsOffline() {
        server.addDepartment("d-2", "Support", false)
        val form = showForm()
        // An offline department turns the start button into leave message.
        assertEquals(form.getString(R.string.siq_prechat_leave_message), form.startButton.text.toString())
        askAndStart(form, "Call me back, please")
        val ack = form.chat!!.convID
        // Waits until the stored chat's status becomes 3, the value this case expects after
        // leaving a message.
        waitFor { LiveChatUtil.getChatFromConvID(ack)?.status == 3 }
        val stored = LiveChatUtil.getChatFromConvID(ack)
        assertEquals(3, stored.status)
        // The server's id is the local chid without its leading c, so a chid of c42 maps to 42.
        val remote = server.conversation(stored.chid.removePrefix("c"))
        assertTrue(remote.get("leave_message").asBoolean)
        // Waits for the toast to appear before its text is compared below.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Call me back, please", remote.get("form_input").asString)
        assertEquals(form.getString(R.string.siq_prechat_chat_missed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun asksForTheFieldsOfTheFormSetForTheChannelsAvailability() {
        server.addDepartment("d-3", "Billing", false)
        // Sets the offline form for shop to a single VisitorEmail input card, which is why the
        // e-mail field shows and the name field stays hidden.
        server.setForm("shop", "offline", JsonParser.parseString("{\"messages\":[{\"meta\":{\"inputCard\":{\"type\":\"VisitorEmail\"}}}]}").asJsonObject)
        val form = showForm()
        assertEquals(View.VISIBLE, form.binding.emailInput.visibility)
        assertEquals(View.GONE, form.binding.nameInput.visibility)
        // The e-mail asked for goes with the left message.
        form.binding.emailInput.setText("ann@example.com")
        askAndStart(form, "Invoice missing")
        waitFor { LiveChatUtil.getChatFromConvID(form.chat!!.convID)?.status == 3 }
        val remote = server.conversation(LiveChatUtil.getChatFromConvID(form.chat!!.convID).chid.removePrefix("c"))
        assertEquals("ann@example.com", remote.get("email").asString)
    }

    @Test
    fun aChatThatCannotOpenIsRemovedAndTheFormIsTold() {
        server.addDepartment("d-4", "Sales", true)
        val form = showForm()
        val events = CopyOnWriteArrayList<ChatEvent>()
        // Collects the view model's events on its own scope, so the completion event sent after
        // the failed start is recorded.
        form.viewModel.viewModelScope.launch { form.viewModel.events.flow.collect { events.add(it) } }
        // The server went away: the conversation can't be opened.
        server.stop()
        askAndStart(form, "Hello?")
        waitFor { events.any { it is InitiateNewChatComplete } }
        // InitiateNewChatComplete(false, null) reports the failure, and the local chat is removed
        // instead of being left behind.
        assertEquals(InitiateNewChatComplete(false, null), events.first { it is InitiateNewChatComplete })
        assertNull(LiveChatUtil.getChatWithAnyId(form.chat!!.convID))
        // The form lets the visitor send again.
        waitFor { form.startButton.isEnabled }
        assertTrue(form.startButton.isEnabled)
        // The button enabled and isInitiatingChat false together mean the visitor can try again.
        assertFalse(form.isInitiatingChat)
    }

    @Test
    fun aChatTheServerAlreadyHasIsLookedUpAgain() {
        server.addDepartment("d-5", "Sales", true)
        // The server already holds a conversation under ack-5. The local chat is synced with the
        // same key and the server's id, so the two refer to one conversation.
        val remote = server.startConversation("Where is my parcel?", "ack-5")
        val chat = SalesIQChat("ack-5", "local-5", remote.get("id").asString, 1000L, 1,
            SalesIQChat.Type.Chat)
        chat.question = "Where is my parcel?"
        ConversationSync.syncConversation(chat)
        server.assign(remote.get("id").asString, "Ann")
        // The chat screen opens the form over itself for its chat, as its inline form button does.
        val screen = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("chid", "local-5")).setup()
        val activity = screen.get()
        val form = PreChatFormFragment()
        // chid, acknowledgement_key and is_inline_form make the form act on this existing chat
        // instead of creating a new one.
        form.arguments = Bundle().apply {
            putString("chid", "local-5")
            putString("acknowledgement_key", "ack-5")
            putBoolean("is_inline_form", true)
        }
        // The form goes into the chat screen's own container, inside the screen built above.
        activity.supportFragmentManager.beginTransaction().add(R.id.siq_articles_framelayout, form).commitNow()
        waitFor { form.formFields != null }
        val events = CopyOnWriteArrayList<ChatEvent>()
        form.viewModel.viewModelScope.launch { form.viewModel.events.flow.collect { events.add(it) } }
        askAndStart(form, "Any news?")
        waitFor { events.any { it is ReopenChatComplete } }
        assertEquals(true, (events.first { it is ReopenChatComplete } as ReopenChatComplete).isSuccess)
        // After the reopen, the stored chat has status 2.
        assertEquals(2, LiveChatUtil.getChatWithAnyId("ack-5").status)
        // The chat screen is torn down so it does not outlive the test.
        screen.pause().stop().destroy()
    }

    @Test
    fun startsACallAndClosesTheScreenThatAskedForIt() {
        server.addDepartment("d-6", "Support", true)
        val form = showForm(Bundle().apply {
            // is_call makes the conversation a call. can_finish_activity_on_call lets the form
            // finish the activity that showed it once the call starts.
            putBoolean("is_call", true)
            putBoolean("can_finish_activity_on_call", true)
        })
        askAndStart(form, "Please call me")
        val ack = form.chat!!.convID
        waitFor { LiveChatUtil.getChatWithAnyId(ack)?.visitorid != null }
        val remote = server.conversation(LiveChatUtil.getChatWithAnyId(ack).visitorid)
        // The server records the conversation's type as Call.
        assertEquals("Call", remote.get("type").asString)
        waitFor { host.isFinishing }
        assertTrue(host.isFinishing)
    }
}
