/*
 * Each val is a provider that is called on demand. Most build a new object on every call, while
 * authRepository and authState hand back the same objects each time.
 */
package app.auth

import app.authrepository.AuthenticationRepository
import app.authusecases.AccessTokenValidator
import app.authusecases.RefreshTokenChecker
import app.authusecases.SalesIQAuthReader
import app.authusecases.SalesIQAuthWriter
import app.authusecases.TokenService
import app.network.ExtrasSerializer
import auth.AuthStore
import chat.ChatStore
import interceptor.ConnectivityInterceptor
import scopes.AppScopes

/** How the auth functions get what they use; all share one AuthenticationRepository. */
object AuthDependencies {
    /**
     * Created on first use by any provider, then shared by every provider that wraps it.
     */
    private val repository by lazy { AuthenticationRepository() }

    val authRepository: () -> Any = { repository }
    val tokenService: () -> Any = { TokenService(repository) }
    val authState: () -> Any = { repository.sessionState }
    val authSettings: () -> Any = { SalesIQAuthWriter(repository) }
    val conversationAuth: () -> Any = { SalesIQAuthReader(repository) }
    val additional: () -> Any = { AuthStore() }
    val jwtAuth: () -> Any = { AccessTokenValidator(repository) }
    val client: () -> Any = { ExtrasSerializer.getClient() }
    val refreshToken: () -> Any = { RefreshTokenChecker(repository) }
    val scope: () -> Any = { AppScopes.background }
    /**
     * Builds a new interceptor with new stores on each call.
     */
    val interceptor: () -> Any = { ConnectivityInterceptor(AuthStore(), ChatStore()) }
}
