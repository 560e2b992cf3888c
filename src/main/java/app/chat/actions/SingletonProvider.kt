/*
 * Hands out shared instances of the chat source handler, session store, app settings, local data
 * store, messages repository and triggers repository. Each one is created on first request and
 * kept in that class's static instance field, guarded by the class's lock object. The companion
 * holds one preset provider per index so that callers share them. Every branch except the session
 * store reads the application from AppKeyStore first and throws a NullPointerException if none has
 * been set.
 */
package app.chat.actions

import app.preferences.AppSettings
import chatsource.ChatSourceHandler
import chat.provider.AppKeyStore
import localdata.LocalDataStore
import repositories.MessagesRepository
import session.SessionStore
import triggerdata.TriggersRepository

// Returns the process-wide singleton selected by index, creating it on first use.
class SingletonProvider(private val index: Int) : () -> Any {

    /**
     * The check and the creation both happen inside the lock, so concurrent callers through this
     * provider build at most one LocalDataStore. The lock is taken even when the instance already
     * exists.
     */
    private fun getLocalStore(): Any {
        val application = AppKeyStore.application()!!
        return synchronized(LocalDataStore.lock) {
            var instance = LocalDataStore.instance
            if (instance == null) {
                instance = LocalDataStore(application)
                LocalDataStore.instance = instance
            }
            instance
        }
    }

    private fun getMessagesRepository(): Any {
        val application = AppKeyStore.application()!!
        return synchronized(MessagesRepository.lock) {
            var instance = MessagesRepository.instance
            if (instance == null) {
                instance = MessagesRepository(application)
                MessagesRepository.instance = instance
            }
            instance
        }
    }

    /**
     * Unlike the other branches, this reads the instance before locking and checks again inside
     * the lock, so once the instance exists it is returned without synchronizing.
     */
    private fun getLoaderInstance(): Any {
        val application = AppKeyStore.application()!!
        val instance = TriggersRepository.instance
        if (instance == null) {
            return synchronized(TriggersRepository.lock) {
                TriggersRepository.instance ?: TriggersRepository(application).also {
                    TriggersRepository.instance = it
                }
            }
        }
        return instance
    }

    override operator fun invoke(): Any = when (index) {
        0 -> {
            val application = AppKeyStore.application()!!
            synchronized(ChatSourceHandler.lock) {
                var instance = ChatSourceHandler.instance
                if (instance == null) {
                    instance = ChatSourceHandler(application)
                    ChatSourceHandler.instance = instance
                }
                instance
            }
        }
        // The session store takes no application, so this branch works before AppKeyStore has one.
        1 -> synchronized(SessionStore.lock) {
            var instance = SessionStore.instance
            if (instance == null) {
                instance = SessionStore()
                SessionStore.instance = instance
            }
            instance
        }
        2 -> {
            val application = AppKeyStore.application()!!
            synchronized(AppSettings.lock) {
                var instance = AppSettings.instance
                if (instance == null) {
                    instance = AppSettings(application)
                    AppSettings.instance = instance
                }
                instance
            }
        }
        3 -> getLocalStore()
        4 -> getMessagesRepository()
        5 -> getLoaderInstance()
        else -> {
            // Index 6 and any unlisted index repeat the logic of getMessagesRepository, so they
            // share one MessagesRepository instance with index 4.
            val application = AppKeyStore.application()!!
            synchronized(MessagesRepository.lock) {
                var instance = MessagesRepository.instance
                if (instance == null) {
                    instance = MessagesRepository(application)
                    MessagesRepository.instance = instance
                }
                instance
            }
        }
    }

    /**
     * JvmField exposes these as plain static fields to Java callers; the default and messages
     * providers return the same object.
     */
    companion object {
        @JvmField
        val chatSourceHandlerProvider = SingletonProvider(0)

        @JvmField
        val sessionStoreProvider = SingletonProvider(1)

        @JvmField
        val appSettingsProvider = SingletonProvider(2)

        @JvmField
        val localStoreProvider = SingletonProvider(3)

        @JvmField
        val messagesRepositoryProvider = SingletonProvider(4)

        @JvmField
        val triggersRepositoryProvider = SingletonProvider(5)

        @JvmField
        val defaultMessagesRepositoryProvider = SingletonProvider(6)
    }
}
