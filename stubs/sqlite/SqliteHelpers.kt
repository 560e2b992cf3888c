// Stands in for androidx.sqlite's framework open-helper internals (its configuration, its callback
// and the SQLiteOpenHelper it builds lazily), which the sqlite version in the build does not have.
package sqlite

import android.content.Context
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** What the lazy open helper is built from. */
class HelperConfig(
    val context: Context,
    val name: String?,
    val useNoBackupDirectory: Boolean,
    val errorHandler: DatabaseErrorHandler?,
    val allowDataLossOnRecovery: Boolean,
    var writeAheadLoggingEnabled: Boolean = false
)

/** Creation and upgrade of the database; the schema belongs to the caller's migrations. */
open class DatabaseCallback {
    open fun onCreate(db: SQLiteDatabase) {}
    open fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

/** The framework helper for one database file (in-memory when the name is null). */
class FileOpenHelper(
    context: Context,
    name: String?,
    val callback: DatabaseCallback,
    errorHandler: DatabaseErrorHandler?,
    val allowDataLossOnRecovery: Boolean
) : SQLiteOpenHelper(context, name, null, 1, errorHandler) {
    override fun onCreate(db: SQLiteDatabase) = callback.onCreate(db)
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = callback.onUpgrade(db, oldVersion, newVersion)
}
