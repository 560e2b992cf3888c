/*
 * Top-level authentication helpers each take a dependency from a lazy holder, cast it to a
 * use-case type and work through its authenticationRepository. Their shared state is
 * sessionState.salesIQAuth: setSalesIQAuth writes it, and getSalesIQAuth and isAccessTokenValid
 * read it, the latter also checking the preferences store. getAuthResult blocks its calling thread
 * until the suspending fetchToken returns.
 */
package app.auth

import app.authmodels.AuthenticationType
import app.authmodels.SalesIQAuth
import app.authrepository.AuthenticationRepository
import app.authusecases.AccessTokenValidator
import app.authusecases.RefreshTokenChecker
import app.authusecases.SalesIQAuthReader
import app.authusecases.SalesIQAuthWriter
import app.authusecases.TokenService
import preferencekeys.ConfigKeys
import app.extensions.hasText
import app.keys.toKey
import com.zoho.livechat.android.modules.authentication.ui.models.SalesIQJWTAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Each holder runs its AuthDependencies initializer only on the first .value access; the casts at
 * the use sites throw ClassCastException if that initializer yields another type.
 */
private val authRepository = lazy(AuthDependencies.authRepository)
private val tokenServiceHolder = lazy(AuthDependencies.tokenService)
private val authStateHolder = lazy(AuthDependencies.authState)
private val authSettingsHolder = lazy(AuthDependencies.authSettings)
private val conversationAuthHolder = lazy(AuthDependencies.conversationAuth)
private val additionalHolder = lazy(AuthDependencies.additional)
private val jwtAuthHolder = lazy(AuthDependencies.jwtAuth)
private val clientHolder = lazy(AuthDependencies.client)
private val refreshTokenHolder = lazy(AuthDependencies.refreshToken)
private val scopeHolder = lazy(AuthDependencies.scope)
private val interceptorHolder = lazy(AuthDependencies.interceptor)

fun getAuthRepository(): AuthenticationRepository = authRepository.value as AuthenticationRepository

suspend fun fetchToken(auth: SalesIQAuth, authType: AuthenticationType) =
    (tokenServiceHolder.value as TokenService).authenticationRepository.fetchToken(auth, authType)

/**
 * Blocking bridge for callers outside coroutines; runBlocking holds the calling thread for the
 * whole fetch, so calling it from the main thread stalls that thread.
 */
fun getAuthResult(
    salesIQAuth: SalesIQAuth,
    authenticationType: AuthenticationType,
) = runBlocking {
    fetchToken(
        auth = salesIQAuth,
        authType = authenticationType,
    )
}

fun getSalesIQAuth(): SalesIQAuth? =
    (conversationAuthHolder.value as SalesIQAuthReader).authenticationRepository.sessionState.salesIQAuth

fun hasRefreshToken(): Boolean {
    val refreshToken = (refreshTokenHolder.value as RefreshTokenChecker)
        .authenticationRepository
        .preferencesStore
        .getString(
            ConfigKeys.JwtRefreshToken.toKey(),
        )
    // The Elvis fallback turns a null hasText result into false.
    return (refreshToken.data as String?).hasText() ?: false
}

fun isAccessTokenValid(): Boolean {
    val jwt = (jwtAuthHolder.value as AccessTokenValidator).authenticationRepository
    // With no stored session auth the result is false at once; otherwise the key must exist and
    // its string must have text, so only presence is checked and the token's contents are never
    // inspected.
    return jwt.sessionState.salesIQAuth?.let {
        jwt.preferencesStore
            .contains(
                ConfigKeys.JwtAccessToken.toKey(),
            )
            .data == true &&
                (
                    jwt.preferencesStore
                        .getString(
                            ConfigKeys.JwtAccessToken.toKey(),
                        )
                        .data as String?
                    ).hasText() == true
    } ?: false
}

/**
 * NonCancellable lets the write finish even if the caller's coroutine is cancelled, and
 * Dispatchers.IO moves it off the caller's thread.
 */
suspend fun refreshAuth(
    fullScreen: Boolean,
    auth: SalesIQAuth?,
) = withContext(
    context = NonCancellable + Dispatchers.IO,
) {
    setSalesIQAuth(auth)
}

internal fun setSalesIQAuth(auth: SalesIQAuth?) {
    // Null and non-JWT auth objects return early, leaving any stored auth unchanged.
    if (auth !is SalesIQJWTAuth) return
    (authSettingsHolder.value as SalesIQAuthWriter)
        .authenticationRepository
        .sessionState
        .salesIQAuth = auth
}
