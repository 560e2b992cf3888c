/*
 * Tests JWT sign-in against a local ChatServer under Robolectric and checks what the SDK stores
 * when a login is accepted or refused. start runs the init provider, leaves only the screen name
 * in preferences and points the SDK at the server. stop clears the same static state, so each test
 * begins from nothing. The auth helpers called here are not imported; they are resolved from this
 * package.
 */
package app.auth

import app.authmodels.AuthenticationType
import app.network.ExtrasSerializer
import chatserver.ChatServer
import com.zoho.livechat.android.modules.authentication.ui.models.SalesIQJWTAuth
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkState

/** JWT sign-in against the stand-in server, and the token checks that rest on it. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private lateinit var server: ChatServer

    @Before
    fun start() {
        Robolectric.setupContentProvider(MobilistenInitProvider::class.java)
        SdkState.application = RuntimeEnvironment.getApplication()
        // clear() removes values left by earlier tests before the screen name is written, and
        // commit writes synchronously so the next lines can see the value.
        DeviceConfig.getPreferences().edit().clear().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop").commit()
        server = ChatServer().start().pointSdkHere()
        ExtrasSerializer.clear()
    }

    @After
    fun stop() {
        server.stop()
        // Resets the provider's and the SDK's static application so the next test's setup starts
        // from scratch.
        MobilistenInitProvider.application = null
        MobilistenInitProvider.a_4 = null
        SdkState.application = null
    }

    @Test
    fun signInStoresTokensAndTheSessionAuth() {
        val auth = SalesIQJWTAuth("visitor-jwt")
        // There is no refresh token before login, which proves the one asserted later comes from
        // this test.
        assertFalse(hasRefreshToken())

        assertTrue(getAuthResult(auth, AuthenticationType.Login))
        runBlocking { refreshAuth(false, auth) }

        assertTrue(hasRefreshToken())
        assertTrue(isAccessTokenValid())
        assertEquals(auth, getSalesIQAuth())
        // A Refresh fetch using the tokens stored above must also succeed.
        assertTrue(runBlocking { fetchToken(auth, AuthenticationType.Refresh) })
    }

    @Test
    fun refusedSignInStoresNothing() {
        // An empty JWT is expected to be refused, leaving neither a refresh token nor a valid
        // access token.
        assertFalse(getAuthResult(SalesIQJWTAuth(""), AuthenticationType.Login))

        assertFalse(hasRefreshToken())
        assertFalse(isAccessTokenValid())
    }
}
