/*
 * Checks the device details the SDK keeps. Init writes them as JSON under
 * ConfigKeys.DeviceDetails, with "os" set to "Android" and the app version and timezone present. A
 * refresh that finds the details unchanged returns false and still fills the SessionTable it is
 * given.
 */
package chat.provider

import app.triggers.PreferenceHelper
import com.google.gson.JsonParser
import com.zoho.salesiqembed.ZohoSalesIQ
import device.DeviceInfo
import livechat.common.SessionTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferencekeys.ConfigKeys

@RunWith(RobolectricTestRunner::class)
class DeviceRefreshTest {

    @Test
    fun initStoresTheDeviceDetails() {
        ZohoSalesIQ.init(RuntimeEnvironment.getApplication())

        val end = System.currentTimeMillis() + 10_000
        // The details may not be stored yet when init returns, so the test polls every 20 ms for
        // up to 10 s. On a timeout the preference stays null and the parse below fails.
        while (PreferenceHelper.getStringPreference(ConfigKeys.DeviceDetails) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val details = JsonParser.parseString(PreferenceHelper.getStringPreference(ConfigKeys.DeviceDetails)).asJsonObject
        assertEquals("Android", details.get("os").asString)
        assertTrue(details.has("app_version") && details.has("timezone"))
    }

    @Test
    fun unchangedDetailsAreReportedUnchangedAndFillTheSession() {
        val application = RuntimeEnvironment.getApplication()
        ZohoSalesIQ.init(application)
        // The first refresh stores the current details, so the next refresh compares against the
        // same ones.
        DeviceInfo.refresh(application, null, true)
        val session = SessionTable()

        // Unchanged details give false, yet the session's table still receives "os".
        assertFalse(DeviceInfo.refresh(application, session, false))
        assertEquals("Android", session.table["os"])
    }
}
