package concurrency

import kotlinx.coroutines.sync.Mutex

/** Locks that keep writes to the stored chats from interleaving. */
object ChatLocks {
    /** Held while a pushed chat event reads and writes the conversations table. */
    @JvmField
    val chatMutex = Mutex()
}
