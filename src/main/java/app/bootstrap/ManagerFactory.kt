/*
 * A function object whose every invoke builds a new AppKeyStore from the value 10.
 */
package app.bootstrap

import chat.provider.AppKeyStore

object ManagerFactory : () -> Any {
    override fun invoke(): Any = AppKeyStore(10)
}
