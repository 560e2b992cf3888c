/*
 * Runs one of six blocking jobs chosen by kind when call() is invoked. Most kinds are Room
 * database work that follows one pattern: begin a transaction, do the work, mark it successful,
 * and end it in finally so that any throw rolls back. Shared statements and queries are always
 * released in finally. Kind 3 loads the Flutter native library, turning a missing-library error
 * into a detailed message, and resolves app directories inside a trace section that is closed on
 * both success and failure.
 */
package app.message.query

import android.content.Context
import android.os.Build
import android.os.Trace
import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity
import forms.FormHolder
import loader.InitRunnable
import loader.LoaderHolder
import loader.PathsHolder
import androidx.room.RoomSQLiteQuery as SqlQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import storage.ShowCallHolder
import tracing.TraceScope
import java.io.File
import java.util.concurrent.Callable

class DatabaseTask(
    val aux1: Any?,
    val aux2: Any?,
    val kind: Int
) : Callable<Any?> {
    /**
     * Returns Unit for kinds 0, 1 and 4, a FormEntity or null for kind 2, a PathsHolder for kind
     * 3, and a row count for the default kind.
     */
    override fun call(): Any? {
        return when (kind) {
            0 -> {
                val fragment = aux1 as ChatHolder
                val rs = fragment.db
                val acc = fragment.keyStatement
                // The outer finally returns the reused statement to keyStatement even when the
                // transaction throws.
                acc.acquire().run {
                    // SQLite parameters are 1-based, so the key fills the first "?".
                    bindString(1, aux2 as String)
                    try {
                        rs.beginTransaction()
                        try {
                            executeUpdateDelete()
                            // endTransaction commits only after this mark; if executeUpdateDelete
                            // throws, the mark is skipped and the delete or update rolls back.
                            rs.setTransactionSuccessful()
                        } finally {
                            rs.endTransaction()
                        }
                    } finally {
                        acc.release(this)
                    }
                }
                Unit
            }
            1 -> {
                val fragment = aux1 as FormHolder
                val rs = fragment.database
                rs.beginTransaction()
                try {
                    // A failed insert skips the success mark, so endTransaction rolls it back.
                    fragment.insertionAdapter.insert(aux2 as FormEntity)
                    rs.setTransactionSuccessful()
                } finally {
                    rs.endTransaction()
                }
                Unit
            }
            2 -> {
                val holder = aux1 as FormHolder
                val conn = holder.database
                val sql = aux2 as SqlQuery
                val cursor = DBUtil.query(conn, sql, false)
                try {
                    // Columns are looked up by name, and getColumnIndexOrThrow throws if the query
                    // result lacks any of the six.
                    val i = CursorUtil.getColumnIndexOrThrow(cursor, "brand_status_type")
                    val n = CursorUtil.getColumnIndexOrThrow(cursor, "display_name")
                    val d = CursorUtil.getColumnIndexOrThrow(cursor, "fields_pre_fill_type")
                    val p = CursorUtil.getColumnIndexOrThrow(cursor, "form_type")
                    val s = CursorUtil.getColumnIndexOrThrow(cursor, "messages")
                    val r = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                    // Only the first row is read, and no rows gives null. brand_status_type is
                    // read with no null check, while the other five columns map SQL NULL to null.
                    if (cursor.moveToFirst()) FormEntity(
                        cursor.getString(i),
                        if (cursor.isNull(n)) null else cursor.getString(n),
                        if (cursor.isNull(d)) null else cursor.getString(d),
                        if (cursor.isNull(p)) null else cursor.getString(p),
                        if (cursor.isNull(s)) null else cursor.getString(s),
                        if (cursor.isNull(r)) null else cursor.getString(r)
                    ) else null
                } finally {
                    cursor.close()
                    // The query is released after the cursor closes, inside finally, so this
                    // happens even if reading throws.
                    sql.release()
                }
            }
            3 -> {
                val loaderHolder = aux1 as LoaderHolder
                val context = aux2 as Context
                // The section opened here must be closed exactly once on every path, so both the
                // catch below and the success path call Trace.endSection.
                TraceScope.begin("FlutterLoader initTask")
                val paths = try {
                    val flutterJNI = loaderHolder.flutterJNI
                    try {
                        flutterJNI.loadLibrary(context)
                    } catch (error: UnsatisfiedLinkError) {
                        // Only the two missing-library messages get the detailed report; any other
                        // UnsatisfiedLinkError is rethrown unchanged.
                        if (!error.toString().contains("couldn't find \"libflutter.so\"") && !error.toString()
                                .contains("dlopen failed: library \"libflutter.so\" not found")
                        ) {
                            throw error
                        }
                        val cpuArch = System.getProperty("os.arch")
                        val nativeLibraryDir = loaderHolder.appInfo.nativeLibraryDir as String
                        val file = File(nativeLibraryDir)
                        val listFiles = file.list()
                        val libraryPaths = ArrayList<String>()
                        // Candidate paths are each split APK, then the base APK, with
                        // "!/lib/<abi>" appended for each supported ABI, e.g. base.apk path +
                        // "!/lib/arm64-v8a".
                        for (abi in Build.SUPPORTED_ABIS) {
                            val libSuffix = "!" + File.separator + "lib" + File.separator + abi
                            val splitSourceDirs = context.applicationInfo.splitSourceDirs
                            val splitPaths = ArrayList<String>()
                            if (splitSourceDirs != null) {
                                var i = 0
                                val length = splitSourceDirs.size
                                while (i < length) {
                                    splitPaths.add(splitSourceDirs[i] + libSuffix)
                                    i++
                                }
                                libraryPaths.addAll(splitPaths)
                            }
                            val sourceDir = context.applicationInfo.sourceDir
                            // A null or empty sourceDir adds no base-APK path for that ABI.
                            if (sourceDir != null && sourceDir.isNotEmpty()) {
                                libraryPaths.add(sourceDir + libSuffix)
                            }
                        }
                        val sb = java.lang.StringBuilder()
                        sb.append(
                            java.lang.StringBuilder().append("Could not load libflutter.so this is possibly because the application is running on an architecture that Flutter Android does not support (e.g. x86) see https://docs.flutter.dev/deployment/android#what-are-the-supported-target-architectures for more detail.\nApp is using cpu architecture: ")
                                .append(cpuArch).append(", and the native libraries directory (with path ")
                                .append(file.absolutePath).append(") ").toString()
                        )
                        // The file listing is shown only when the native directory exists;
                        // otherwise the message says it does not exist.
                        sb.append(if (file.exists()) "contains the following files: " + listFiles.contentToString() else "does not exist")
                        // The split and source part is left out when no candidate path was built,
                        // and the message always ends with a period.
                        val pathsSuffix = if (libraryPaths.isEmpty()) "" else ", and the split and source libraries directory (with path(s) $libraryPaths)"
                        sb.append("$pathsSuffix.")
                        // The original link error stays attached as the cause.
                        throw UnsupportedOperationException(sb.toString(), error)
                    }

                    // Reached only after the library loaded, because every failure in the catch
                    // above ends in a throw.
                    flutterJNI.updateRefreshRate()
                    loaderHolder.executor.execute(InitRunnable(this, 0))
                    // Each directory falls back to a path under dataDir when the context returns
                    // null; the code cache tries codeCacheDir, then cacheDir, then dataDir/cache.
                    val filesDir = context.filesDir ?: File(context.dataDir.path, "files")
                    val path = filesDir.path
                    val codeCacheDir = context.codeCacheDir ?: context.cacheDir ?: File(context.dataDir.path, "cache")
                    val cachePath = codeCacheDir.path
                    (context.getDir("flutter", 0) ?: File(context.dataDir.path, "app_flutter")).path
                    // Only the files path and the code-cache path are returned.
                    PathsHolder(path, cachePath)
                } catch (failure: Throwable) {
                    // An error from endSection is added as suppressed, so the original failure is
                    // still the one thrown.
                    try {
                        Trace.endSection()
                    } catch (suppressed: Throwable) {
                        failure.addSuppressed(suppressed)
                    }
                    throw failure
                }
                Trace.endSection()
                paths
            }
            4 -> {
                val fragment = aux1 as ShowCallHolder
                val rs = fragment.database
                rs.beginTransaction()
                try {
                    val adapter = fragment.insertionAdapter
                    val entities = aux2 as ArrayList<*>
                    // One statement is bound and executed for each entity, so all inserts share
                    // one transaction and a throw on any entity rolls back the whole batch.
                    val statement = adapter.acquire()
                    try {
                        // An empty list commits an empty transaction and inserts nothing.
                        for (entity in entities) {
                            adapter.bind(statement, entity)
                            statement.executeInsert()
                        }
                    } finally {
                        adapter.release(statement)
                    }
                    rs.setTransactionSuccessful()
                } finally {
                    rs.endTransaction()
                }
                Unit
            }
            else -> {
                val fragment = aux1 as ShowCallHolder
                val rs = fragment.database
                val acc = fragment.keyStatement
                acc.acquire().run {
                    bindString(1, aux2 as String)
                    val ret: Int
                    try {
                        rs.beginTransaction()
                        // ret is set only if executeUpdateDelete returns, and success is marked in
                        // the same expression, so a throw leaves the transaction unmarked.
                        ret = try {
                            executeUpdateDelete().also { rs.setTransactionSuccessful() }
                        } finally {
                            rs.endTransaction()
                        }
                    } finally {
                        acc.release(this)
                    }
                    // The count of changed rows is returned, e.g. 0 when no row matches the key.
                    ret
                }
            }
        }
    }
}
