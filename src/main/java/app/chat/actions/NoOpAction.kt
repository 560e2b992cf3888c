/*
 * A callable that does nothing, for where an action is required.
 */
package app.chat.actions

class NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
