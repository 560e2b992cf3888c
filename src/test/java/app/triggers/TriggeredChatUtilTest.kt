/*
 * Calls TriggeredChatUtil directly. It starts a triggered chat from an activity, rejects a call
 * with an empty key, and announces a registration failure to listeners. A listener on
 * LiveChatUtil.eventListeners records the names of chat and SDK events in events. It is removed
 * after each test, so later tests don't receive events. Setup also sets
 * registrationFailureNotified to true and clears the stored trigger acknowledgement key, so each
 * test starts from the same static state.
 */
package app.triggers

import android.app.Activity
import android.os.Looper
import com.zoho.livechat.android.listeners.ChatEventListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CompletableDeferred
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
import org.robolectric.Shadows.shadowOf
import preferencekeys.ConfigKeys
import results.Result
import sdk.SdkState
import waitingchats.WaitingChatStore

@RunWith(RobolectricTestRunner::class)
class TriggeredChatUtilTest {
    private val events = ArrayList<String>()
    /**
     * Both callbacks record only the event name, so the tests compare plain string lists.
     */
    private val listener = object : ChatEventListener {
        override fun onChatEvent(event: String, chat: SalesIQChat?) {
            events.add(event)
        }

        override fun onSdkEvent(event: String, first: Any?, second: Any?) {
            events.add(event)
        }
    }

    @Before
    fun setUp() {
        SdkState.application = RuntimeEnvironment.getApplication()
        LiveChatUtil.eventListeners.add(listener)
        TriggeredChatUtil.registrationFailureNotified = true
        WaitingChatStore.triggerAcknowledgementKey = null
    }

    @After
    fun tearDown() {
        LiveChatUtil.eventListeners.remove(listener)
    }

    @Test
    fun triggeredChatOpensTheChatScreenWithItsNewKey() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val done = CompletableDeferred<Result>()
        var chid: String? = null

        // The key callback stores the new chat's key in chid, and the result callback completes
        // done.
        TriggeredChatUtil.startTriggeredChat(activity, "pricing_page", false, true, true, false, null, { chid = it }, { done.complete(it) })
        // Idles the main looper every 10 ms until the result arrives, failing after 5 seconds.
        // Work posted to the main thread would not run otherwise.
        val result = withTimeout(5000) {
            while (!done.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                kotlinx.coroutines.delay(10)
            }
            done.await()
        }

        assertTrue(result.isSuccess)
        // The result's data is the same key the callback gave.
        assertEquals(chid, result.data)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        // The chat screen is opened with that key, the triggered flag and the trigger key.
        assertEquals(chid, opened.getStringExtra("acknowledgement_key"))
        assertTrue(opened.getBooleanExtra("is_triggered_chat", false))
        assertEquals("pricing_page", opened.getStringExtra("trigger_key"))
        // The waiting chat is kept under the same key.
        assertEquals(chid, WaitingChatStore.get(chid)!!.id)
    }

    @Test
    fun withoutKeyOrDetailsTheCallFailsAsInvalidInput() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: Result? = null

        // An empty key with null details fails at once: the result callback has already run when
        // the next line reads result.
        TriggeredChatUtil.startTriggeredChat(activity, "", false, true, true, false, null, null) { result = it }

        assertFalse(result!!.isSuccess)
        // This invalid input reports error code 604, and no screen is started.
        assertEquals(604, result!!.error.code)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun registrationFailureIsToldOnceOnlyWhenStoredUnacknowledged() {
        // With nothing stored for IsEncryptedSharedPreferenceFailureAcknowledged, no event is
        // sent.
        TriggeredChatUtil.notifyRegistrationFailure(true)
        assertEquals(emptyList<String>(), events)

        // Storing the flag as false is what lets an event through.
        PreferenceHelper.putBooleanPreference(ConfigKeys.IsEncryptedSharedPreferenceFailureAcknowledged, false).commit(true)
        TriggeredChatUtil.notifyRegistrationFailure(false)
        TriggeredChatUtil.notifyRegistrationFailure(true)
        TriggeredChatUtil.notifyRegistrationFailure(true)

        // The three calls above together produce exactly one REGISTRATION_FAILED event.
        assertEquals(listOf("REGISTRATION_FAILED"), events)
        // After the announcement, registrationFailureNotified reads false, though setUp had set it
        // to true.
        assertFalse(TriggeredChatUtil.registrationFailureNotified)
    }
}
