// Stands in for datatransport's event database helper (not served): an SQLite helper for its events
// database at a schema version.
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class EventDatabaseHelper(schemaVersion: Int, context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, schemaVersion) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, payload BLOB)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    companion object {
        const val SCHEMA_VERSION = "7"
    }
}
