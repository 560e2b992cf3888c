package cursors

import android.database.Cursor

/** The current row's number in the named column, or null when the cell is null. */
fun Cursor.readValue(column: String): Long? {
    val index = getColumnIndexOrThrow(column)
    return if (isNull(index)) null else getLong(index)
}

/** The current row's id in the named column (an id column is never null). */
fun Cursor.readId(column: String): Long = getLong(getColumnIndexOrThrow(column))
