package app.authmodels

/** How the visitor is authenticated to the server. */
abstract class SalesIQAuth

/** The kinds of token exchange the server offers. */
enum class AuthenticationType {
    /** A fresh sign-in with the host app's JWT. */
    Login,

    /** A renewal of the access token with the stored refresh token. */
    Refresh,
}
