/*
 * Sends kind 27 calls through TypedDispatcher and checks where each setting lands. Chat titles go
 * to device preferences, the waiting time goes to LiveChatUtil, and component visibility goes to
 * the SDK's chat settings. It also checks that a payload of the wrong type is answered with error
 * code -100. Finally, startNewChat must open the chat screen but reply only once the chat screen's
 * view model reports the chat as started.
 */
package app.dispatch

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import device.DeviceConfig
import livechat.common.ChatActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner

/** The chat channel (kind 27). */
@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest {
    @Before
    fun setUp() {
        initSdk()
    }

    @After
    fun tearDown() {
        resetSdk()
    }

    @Test
    fun settingsReachTheChatScreenAndBadPayloadsAnswerMinus100() {
        send(27, "setChatTitle", mapOf("onlineTitle" to "Hi", "offlineTitle" to "Away"), false)
        send(27, "setChatWaitingTime", 45, false)
        // The host's component name media_library controls the gallery action that is checked
        // below.
        send(27, "setChatComponentVisibility", mapOf("component_name" to "media_library", "visible" to false), false)
        val preferences = DeviceConfig.getPreferences()!!
        assertEquals("Hi", preferences.getString(ZohoSalesIQ.Chat.KEY_ONLINE_TITLE, null))
        assertEquals("Away", preferences.getString(ZohoSalesIQ.Chat.KEY_OFFLINE_TITLE, null))
        // The waiting time is sent as the Int 45 and read back as the Long 45.
        assertEquals(45L, LiveChatUtil.getChatWaitingTime())
        assertFalse(ZohoSalesIQ.Chat.isVisible(ChatActionType.gallery))

        // showPayloadChat is given a string where a map is expected, and it answers with kind
        // error and code -100.
        val reply = send(27, "showPayloadChat", "not a map")
        assertEquals("error", reply.kind)
        assertEquals("-100", reply.code)
    }

    @Test
    fun startNewChatOpensTheChatAndAnswersOnceItStarts() {
        // There is no wait here, because the reply is held until the chat starts.
        val reply = send(27, "startNewChat", mapOf("question" to "Where is my order?", "name" to "Ann"), false)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        // The chat is found through the chid extra that the started intent carries.
        val chat = LiveChatUtil.getChatWithAnyId(opened.getStringExtra("chid"))!!
        assertEquals("Where is my order?", chat.question)
        assertFalse(reply.isReplied)

        // The chat screen's view model reports the start, as OpenChatCoroutine does when the server answers.
        ChatViewModel(RuntimeEnvironment.getApplication()).invokeStartChatCallback(chat.convID)
        waitUntil { reply.isReplied }
        // The reply's id is the chat's chid, even though the callback was given the conversation
        // id.
        assertEquals(chat.chid, (reply.value as Map<*, *>)["id"])
        // getChat finds the same chat by chat_id.
        assertEquals(chat.chid, (send(27, "getChat", mapOf("chat_id" to chat.chid)).value as Map<*, *>)["id"])
    }
}
