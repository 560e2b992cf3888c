/*
 * Calls the suspending AppKeyStore.storeKeys from plain tests and checks that the app and access
 * keys reach preferences only when the SDK has an application.
 */
package chat.provider

import app.triggers.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferencekeys.ConfigKeys
import sdk.SdkState
import com.zoho.livechat.android.provider.MobilistenInitProvider
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@RunWith(RobolectricTestRunner::class)
class AppKeyStoreTest {

    /**
     * The continuation is passed as the last argument, so whatever storeKeys returns directly, or
     * resumes with later, becomes the result that runBlocking waits for.
     */
    private fun storeKeys(appKey: String?, accessKey: String?): Any? = runBlocking {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            AppKeyStore.storeKeys(null, appKey, accessKey, false, false, continuation)
        }
    }

    @Test
    fun initStoresTheAppAndAccessKeysTogether() {
        SdkState.application = RuntimeEnvironment.getApplication()

        // True means both keys were written.
        assertEquals(true, storeKeys("app-key-1", "access-key-1"))

        assertEquals("app-key-1", PreferenceHelper.getStringPreference(ConfigKeys.AppKey))
        assertEquals("access-key-1", PreferenceHelper.getStringPreference(ConfigKeys.AccessKey))
    }

    @Test
    fun keysAreNotStoredBeforeTheSdkHasAnApplication() {
        // Both application references are cleared, so storeKeys has none to use and returns false.
        SdkState.application = null
        MobilistenInitProvider.application = null

        assertEquals(false, storeKeys("app-key-2", "access-key-2"))

        // An application is needed again only to read preferences back.
        SdkState.application = RuntimeEnvironment.getApplication()
        assertFalse(PreferenceHelper.getBooleanPreference(ConfigKeys.AppKey))
    }
}
