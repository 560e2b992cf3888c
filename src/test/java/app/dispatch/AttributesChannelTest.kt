/*
 * Sends kind 26 calls straight through TypedDispatcher by way of send(). A channel with two
 * departments is stored before each test, and the SDK is reset after each one. It checks that
 * setAttribute publishes the attributes with department names resolved to ids and later saves them
 * to preferences. It also checks that an empty call clears them, and that fetchDepartments puts
 * the server's list both in the reply and in ChannelStore.
 */
package app.dispatch

import app.network.ExtrasSerializer
import chatserver.ChatServer
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import conversation.ConversationManager
import device.DeviceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.ChannelStore

/** The conversation-attributes channel (kind 26). */
@RunWith(RobolectricTestRunner::class)
class AttributesChannelTest {
    @Before
    fun setUp() {
        initSdk()
        val sales = Channel.Department("7", "Sales", "Sales", true, false, 0L, 0L)
        val support = Channel.Department("8", "Support", "Support", true, false, 0L, 0L)
        // Departments 7 Sales and 8 Support are the ones that setAttribute matches names against.
        ChannelStore.setChannel(Channel("1", "web", listOf(sales, support)))
    }

    @After
    fun tearDown() {
        resetSdk()
    }

    @Test
    fun attributesArePublishedWithTheirDepartmentsAndSavedWithAPicture() {
        send(
            26, "setAttribute",
            mapOf("name" to "Ann", "departments" to listOf(mapOf("name" to "Sales")), "displayPicture" to "pic.png"),
            false,
        )
        val state = ConversationManager.attributes().current()!!
        assertEquals("Ann", state.attributes.name)
        // The name Sales resolves to department id 7.
        assertEquals(listOf("7"), state.departments!!.map { it.id })

        // The attributes are not yet saved when send returns, so the test polls the preferences
        // until the key appears.
        waitUntil { DeviceConfig.getPreferences()!!.contains(ConversationManager.KEY_ATTRIBUTES) }
        assertTrue(DeviceConfig.getPreferences()!!.getString(ConversationManager.KEY_ATTRIBUTES, "")!!.contains("pic.png"))
    }

    @Test
    fun aCallWithNoAttributesClearsThoseSetBefore() {
        send(26, "setAttribute", mapOf("name" to "Ann"), false)
        // An empty map replaces the earlier name with nothing at all, rather than keeping it.
        send(26, "setAttribute", emptyMap<String, Any>(), false)
        assertNull(ConversationManager.attributes().current())
    }

    @Test
    fun departmentsComeFromTheServerAndBecomeTheChannels() {
        val server = ChatServer().start().pointSdkHere()
        try {
            ExtrasSerializer.clear()
            server.addDepartment("9", "Billing", true)
            server.addApp("key-1", "access-1", "shop", "a1", false)
            initWithKeys("key-1", "access-1")
            val reply = send(26, "fetchDepartments", null)
            // The reply is a list of maps, and its single entry carries the server's department
            // name.
            assertEquals(reply.toString(), "Billing", ((reply.value as List<*>).single() as Map<*, *>)["name"])
            // The fetched department replaces those stored in setUp, so only id 9 remains in the
            // channel.
            assertEquals("9", ChannelStore.getChannel()!!.getChatAndCallDepartments()!!.single().id)
        } finally {
            server.stop()
        }
    }
}
