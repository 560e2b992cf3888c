package app.authrepository

import api.ApiConnection
import app.authmodels.AuthenticationType
import app.authmodels.SalesIQAuth
import app.network.ExtrasSerializer
import com.zoho.livechat.android.modules.authentication.ui.models.SalesIQJWTAuth
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preferencekeys.ConfigKeys
import store.PreferenceDataSource
import streams.IntUtils
import java.util.Hashtable

/**
 * The visitor's JWT sign-in: exchanges the host app's token (or the stored refresh token) with the
 * server for an access and a refresh token, which are kept in the SDK's preferences; the auth in
 * use is kept for the session.
 */
class AuthenticationRepository {
    class SessionState {
        @Volatile
        var salesIQAuth: SalesIQAuth? = null
    }

    val sessionState = SessionState()
    val preferencesStore = PreferenceDataSource { DeviceConfig.getPreferences() }

    /** True when the server issued tokens; they are stored before this returns. */
    suspend fun fetchToken(auth: SalesIQAuth, authType: AuthenticationType): Boolean = withContext(Dispatchers.IO) {
        val body = HashMap<String, String?>()
        body["grant_type"] = authType.name.lowercase()
        if (authType == AuthenticationType.Refresh) {
            body["refresh_token"] = preferencesStore.getString(ConfigKeys.JwtRefreshToken.key).data
        } else {
            body["jwt"] = (auth as? SalesIQJWTAuth)?.token
        }
        try {
            val connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1\$s/auth/token", LiveChatUtil.getScreenName()), false, false)
            connection.requestMethod = "POST"
            connection.doOutput = true
            IntUtils.writeMap(connection.outputStream, body)
            if (connection.responseCode != 200) {
                LiveChatUtil.log("Auth token | status code: " + connection.responseCode)
                return@withContext false
            }
            val data = (JsonParser.parse(IntUtils.readStream(connection.inputStream)) as Hashtable<*, *>)["data"] as Hashtable<*, *>
            DeviceConfig.getPreferences()?.edit()
                ?.putString(ConfigKeys.JwtAccessToken.key, data["access_token"]?.toString())
                ?.putString(ConfigKeys.JwtRefreshToken.key, data["refresh_token"]?.toString())
                ?.apply()
            sessionState.salesIQAuth = auth
            true
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            false
        }
    }
}
