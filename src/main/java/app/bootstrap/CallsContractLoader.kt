/*
 * Loads a calls implementation by class name through reflection and creates an instance only if
 * that class implements MobilistenContract. Any failure during lookup or construction is caught
 * and logged.
 */
package app.bootstrap

import android.app.Application
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract

object CallsContractLoader {
    const val DEFAULT_FACTORY_INDEX = 0

    init {
        lazy(ManagerFactory)
    }

    fun loadCallsContract(application: Application) {
        // runCatching turns a ClassNotFoundException, a missing no-argument constructor or a
        // constructor exception into a logged failure instead of a crash.
        runCatching {
            getDefaultProvider<MobilistenContract>("com.zoho.salesiq.mobilisten.calls.impl.MobilistenCallsContractImpl")
        }.onFailure { exception ->
            LiveChatUtil.log(exception)
        }
    }

    // Instantiates the class only when it implements the requested contract
    private inline fun <reified T : Any> getDefaultProvider(name: String): T? {
        val clazz = Class.forName(name)
        return if (T::class.java.isAssignableFrom(clazz)) {
            clazz.getConstructor().newInstance() as T
        } else {
            null
        }
    }
}
