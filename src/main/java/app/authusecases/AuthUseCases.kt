package app.authusecases

import app.authrepository.AuthenticationRepository

/** Fetches tokens from the server. */
class TokenService(val authenticationRepository: AuthenticationRepository)

/** Reads the session's auth. */
class SalesIQAuthReader(val authenticationRepository: AuthenticationRepository)

/** Sets the session's auth. */
class SalesIQAuthWriter(val authenticationRepository: AuthenticationRepository)

/** Tells whether a refresh token is stored. */
class RefreshTokenChecker(val authenticationRepository: AuthenticationRepository)

/** Tells whether an access token is stored for the session's auth. */
class AccessTokenValidator(val authenticationRepository: AuthenticationRepository)
