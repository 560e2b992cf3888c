/*
 * A no-op callback for callers that need no completion notice.
 */
package app.chat.actions

class NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
