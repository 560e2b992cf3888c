// Stands in for Room's coroutine helper (CoroutinesRoom.execute, in room-ktx, which Maven Central
// does not serve): runs the DAO work in a transaction of the database off the main thread.
package persistence

import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable

object RoomExecutor {
    suspend fun <R> execute(database: RoomDatabase, callable: Callable<R>): R =
        withContext(Dispatchers.IO) { database.runInTransaction(callable) }
}
