/*
 * Reads values back through readers and writers that share one CommonPreferencesRepository. The
 * values are conversation attributes stored under an acknowledgement key and as the last
 * conversation, extra data from the cache turned into plain Kotlin values, and a config
 * preference. The last test shows the preference reader depends on SdkState.application and the
 * init provider's application: once both are cleared, the read fails.
 */
package app.preferences

import app.cache.CacheProvider
import app.commonpreferences.CommonPreferencesRepository
import com.google.gson.JsonParser
import model.ConversationAttributes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferencekeys.ConfigKeys
import sdk.SdkState
import com.zoho.livechat.android.provider.MobilistenInitProvider

@RunWith(RobolectricTestRunner::class)
class CommonPreferencesTest {
    private val repository = CommonPreferencesRepository()

    @Test
    fun savedConversationAttributesReadBackByIdAndAsLast() {
        // The fourth argument is the departments list, which is not read back, so the expected
        // values are copies with departments = null.
        val attributes = ConversationAttributes("Ada", "VIP", null, listOf("Sales"), mapOf("plan" to "gold"))
        ConversationAttributesWriter(repository).saveConversationAttributes(attributes, "ack-1")
        ConversationAttributesWriter(repository).saveLastConversationAttributes(attributes)

        val reader = ConversationAttributesReader(repository)
        val byId = reader.getConversationAttributesById("ack-1")
        assertTrue(byId.isSuccess())
        // Departments are not kept with the conversation's attributes.
        assertEquals(attributes.copy(departments = null), byId.data)
        assertEquals(attributes.copy(departments = null), reader.getLastConversationAttributes().data)
        // An unknown key gives no data instead of another conversation's attributes.
        assertNull(reader.getConversationAttributesById("ack-2").data)
    }

    @Test
    fun extraDataBecomesPlainValues() {
        // The JSON holds a string, a number, a boolean and an array containing a null, so each
        // kind of conversion is checked.
        CacheProvider.values.extraData = JsonParser.parseString("""{"plan":"gold","seats":3,"trial":false,"tags":["a",null]}""").asJsonObject

        val map = JsonMapReader(repository).getExtraDataMap().data!!

        assertEquals("gold", map["plan"])
        // Compared through Number.toInt(), so the test does not depend on which numeric type the
        // conversion produces.
        assertEquals(3, (map["seats"] as Number).toInt())
        assertEquals(false, map["trial"])
        // A JSON null inside an array becomes a null element and is kept in place, not dropped.
        assertEquals(listOf("a", null), map["tags"])
    }

    @Test
    fun aPreferenceNeverStoredReadsAsTrue() {
        SdkState.application = RuntimeEnvironment.getApplication()
        val reader = PreferenceReader(repository)
        // IsLoggerEnabled was never written, so true here is the reader's answer for a missing
        // key.
        assertEquals(true, reader.getPreference(ConfigKeys.IsLoggerEnabled).data)

        SdkState.application = null
        MobilistenInitProvider.application = null
        // Without the SDK's preferences the read fails instead of answering a default.
        assertTrue(!reader.getPreference(ConfigKeys.IsLoggerEnabled).isSuccess())
    }
}
