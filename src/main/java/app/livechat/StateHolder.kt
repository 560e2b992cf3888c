/*
 * Holds a set of values whose meaning depends on which constructor built it, and kind records that
 * choice. The same three slots (store, primary, secondary) and the done flag serve as a JSON
 * result accumulator, a subtitle-wrapping extractor output, a spatializer listener registration, a
 * per-slot activity tracker, and an editor for DiskCache or FileCache entries. Each method reads
 * the slots with unchecked casts, so it works only on a holder built by the matching constructor;
 * on any other holder the casts throw ClassCastException.
 */
package app.livechat

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.SparseArray

import com.bumptech.glide.manager.ConnectivityMonitor

import java.io.File
import java.io.FileNotFoundException
import java.util.Objects

import app.cache.CacheEntry
import app.cache.DiskCache
import app.callbacks.CacheCallback
import app.connectivity.NetworkCallbackAdapter
import app.events.HolderRunnable
import app.extractor.MediaLoadSource
import app.extractor.SeekDescriptor
import app.extractor.TrackSink
import app.handler.HandlerFactory
import app.handler.LooperHandler
import app.io.DataSink
import app.io.DiscardingSink
import app.json.JsonUtil
import app.media.JsonParser
import app.media.JsonParserHelper
import app.player.HandlerExecutor
import app.player.PlaybackListener
import app.storage.FileCache
import app.storage.FileCacheEntry
import app.storage.GuardedSink
import app.subtitle.SubtitleParserFactory
import app.subtitle.SubtitleTrackSink
import app.trackselection.SpatializerCallback
import app.trackselection.SpatializerStateListener
import app.util.ValueSupplier

class StateHolder : MediaLoadSource {
    /**
     * The type of value in store, primary and secondary is set by the constructor; for example,
     * kind 8 holds an IntArray, a LongArray and a BooleanArray.
     */
    var store: Any? = null
    var primary: Any? = null
    var secondary: Any? = null
    /**
     * For kind 0, a true value means results are accumulated; for cache editors it marks the edit
     * as finished; for kind 4 it records that a non-subtitle track was requested.
     */
    var done: Boolean = false
    val kind: Int

    constructor() {
        kind = 0
    }

    constructor(json: String?, entityId: String?, layerId: String?, done: Boolean) {
        kind = 7
        this.store = json
        this.done = done
        this.primary = entityId
        this.secondary = layerId
    }

    /**
     * Only an accumulating holder (done true) keeps the stringified data in store, as the prefix
     * appendValue extends; otherwise only primary is set.
     */
    constructor(data: Any?, done: Boolean) {
        kind = 0
        this.done = done
        if (done) {
            store = JsonUtil.stringify(data)
            secondary = data
        }
        primary = data
    }

    /**
     * Subtitle tracks get one SubtitleTrackSink per track id, cached in store; other tracks pass
     * straight through to primary.
     */
    constructor(stream: MediaLoadSource?, parserFactory: SubtitleParserFactory?) {
        kind = 4
        primary = stream
        secondary = parserFactory
        store = SparseArray<SubtitleTrackSink>()
    }

    /**
     * Both handlers come from the same factory: the one for fgLooper is kept in store, and the one
     * for bgLooper goes only to the JsonParserHelper built with this holder.
     */
    constructor(context: Context?, fgLooper: Looper?, bgLooper: Looper?, loader: PlaybackListener?, factory: HandlerFactory?) {
        kind = 6
        val app = context!!.applicationContext
        primary = app
        store = factory!!.createHandler(fgLooper, null)
        val bgHandler = factory.createHandler(bgLooper, null)
        secondary = JsonParserHelper(this, bgHandler, loader)
    }

    constructor(supplier: ValueSupplier?, listener: ConnectivityMonitor.ConnectivityListener?) {
        kind = 3
        store = NetworkCallbackAdapter(this, 1)
        secondary = supplier
        primary = listener
    }

    /**
     * Three parallel arrays of equal length: activity counts, the last reported active state, and
     * a reusable buffer for changes.
     */
    constructor(capacity: Int) {
        kind = 8
        primary = LongArray(capacity)
        secondary = BooleanArray(capacity)
        store = IntArray(capacity)
    }

    /**
     * Dirty flags, one for each cache value, are needed only while the entry is not yet readable;
     * otherwise secondary stays null.
     */
    constructor(cache: DiskCache?, entry: CacheEntry?) {
        kind = 2
        store = cache
        primary = entry
        secondary = if (entry!!.readable) null else BooleanArray(cache!!.valueCount)
    }

    constructor(cache: FileCache?, entry: FileCacheEntry?) {
        kind = 5
        store = cache
        primary = entry
        secondary = if (entry!!.readable) null else BooleanArray(2)
    }

    constructor(context: Context?, callback: SpatializerCallback?, flag: Boolean?) {
        kind = 1
        val manager: AudioManager?
        if (context == null) {
            manager = null
        } else {
            manager = JsonParser.getAudioManager(context)
        }
        // Registers only when an AudioManager is found and flag is null or false; otherwise all
        // slots are cleared and done is false.
        if (manager != null && (flag == null || !flag)) {
            val l = manager.spatializer
            primary = l
            done = l.immersiveAudioLevel != 0
            val id = SpatializerStateListener(callback)
            store = id
            // requireNonNull throws NullPointerException if the calling thread has no Looper, so
            // this constructor must run on a Looper thread.
            val handler = Handler(Objects.requireNonNull<Looper>(Looper.myLooper()))
            secondary = handler
            l.addOnSpatializerStateChangedListener(HandlerExecutor(handler, 1), id)
        } else {
            primary = null
            done = false
            secondary = null
            store = null
        }
    }

    override fun setCallback(callback: SeekDescriptor?) {
        (primary as MediaLoadSource).setCallback(callback)
    }

    /**
     * Tracks of type 3 are wrapped once per id: a second track(2, 3) returns the same sink from
     * the SparseArray instead of building another wrapper.
     */
    override fun track(i: Int, i2: Int): TrackSink? {
        val mediaSource = primary as MediaLoadSource
        if (i2 != 3) {
            done = true
            return mediaSource.track(i, i2)
        }
        val array = store as SparseArray<SubtitleTrackSink>
        val track = array[i]
        if (track != null) {
            return track
        }
        val sink = SubtitleTrackSink(mediaSource.track(i, i2), secondary as SubtitleParserFactory)
        array.put(i, sink)
        return sink
    }

    /**
     * Subtitle sinks are marked ended only if some non-subtitle track was requested first, because
     * only that path sets done.
     */
    override fun signalEndOfStream() {
        (primary as MediaLoadSource).signalEndOfStream()
        if (done) {
            val array = store as SparseArray<SubtitleTrackSink>
            var i = 0
            while (i < array.size()) {
                val valueAt = array.valueAt(i)
                valueAt.ended = true
                i++
            }
            return
        }
    }

    override fun toString(): String {
        if (kind == 0) {
            return "Now:$primary, All:$secondary"
        }
        return super.toString()
    }

    // Returns per-slot transitions since the last call: 1 became active, 2 became inactive, 0 unchanged.
    @Synchronized
    fun takeChanges(): IntArray? {
        // Returns null until done is set again after the previous call.
        if (!done) {
            return null
        }
        val states = secondary as BooleanArray
        val changes = store as IntArray
        var i = 0
        // Example: counts [3, 0] with states [false, true] produce [1, 2], and states become
        // [true, false].
        for (count in primary as LongArray) {
            val active = count > 0L
            if (active != states[i]) {
                changes[i] = if (active) 1 else 2
            } else {
                changes[i] = 0
            }
            states[i] = active
            i++
        }
        done = false
        // A copy is returned because changes is reused and overwritten by the next call.
        return changes.clone()
    }

    /**
     * Posts HolderRunnable(this, 12) to the LooperHandler in store at most once for each time done
     * is set, since done is cleared right after.
     */
    fun detach() {
        if (!done) {
            return
        }
        val op = HolderRunnable(this, 12)
        (store as LooperHandler).post(op)
        done = false
    }

    fun commit() {
        val cache = store as FileCache
        // Runs under the cache lock. A second commit or abort throws, and the entry completes with
        // success only if this holder is still its current editor.
        synchronized(cache) {
            if (done) {
                throw IllegalStateException("Check failed.")
            }
            if ((primary as FileCacheEntry).currentEditor == this) {
                cache.completeEdit(this, true)
            }
            done = true
        }
    }

    fun abort() {
        // A DiskCache editor (kind 2) goes straight to the static completeEdit without the done
        // check; all other kinds are handled as FileCache editors.
        if (kind == 2) {
            DiskCache.completeEdit(store as DiskCache, this, false)
            return
        }
        val cache = store as FileCache
        synchronized(cache) {
            if (done) {
                throw IllegalStateException("Check failed.")
            }
            if ((primary as FileCacheEntry).currentEditor == this) {
                cache.completeEdit(this, false)
            }
            done = true
        }
    }

    /**
     * Example: store "{a}" with data x becomes "{a},x", secondary becomes the parse of "[{a},x]",
     * and primary becomes x. A null value or a non-accumulating holder is ignored.
     */
    fun appendValue(data: Any?) {
        if (!done || data == null) {
            return
        }
        var text = store as String?
        text = "$text,${JsonUtil.stringify(data)}"
        store = text
        secondary = JsonUtil.parse("[$text]")
        primary = data
    }

    /**
     * One trailing comma is dropped from the chunk. The joined text is parsed without added
     * brackets, and primary becomes only the parsed new chunk.
     */
    fun appendString(json: String) {
        var text = json
        if (!done || text.length <= 0) {
            return
        }
        if (text.endsWith(",")) {
            text = text.substring(0, text.length - 1)
        }
        val combined = "${store as String?},$text"
        store = combined
        secondary = JsonUtil.parse(combined)
        primary = JsonUtil.parse(text)
    }

    /**
     * A stale editor does nothing. The current editor aborts the edit if the cache is closed;
     * otherwise it only marks the entry as a zombie.
     */
    fun release() {
        val slot = primary as FileCacheEntry
        if (slot.currentEditor == this) {
            val editor = store as FileCache
            if (editor.closed) {
                editor.completeEdit(this, false)
            } else {
                slot.zombie = true
            }
        }
    }

    val file: File
        get() {
            // Throws IllegalStateException unless this holder is the entry's current editor, and
            // creates the cache directory before returning the first dirty file.
            synchronized(store as DiskCache) {
                val snapshot = primary as CacheEntry
                if (snapshot.currentEditor != this) {
                    throw IllegalStateException()
                }
                if (!snapshot.readable) {
                    val dirtyFlags = secondary as BooleanArray
                    dirtyFlags[0] = true
                }
                val files = snapshot.dirtyFiles
                (store as DiskCache).directory.mkdirs()
                return files[0]
            }
        }

    /**
     * Index i picks both the dirty flag and the dirty file, so it must be below 2 for a
     * not-yet-readable FileCache entry. A stale editor or a missing file gets a DiscardingSink,
     * whose writes go nowhere.
     */
    fun openFile(i: Int): DataSink {
        val editor = store as FileCache
        synchronized(editor) {
            if (done) {
                throw IllegalStateException("Check failed.")
            }
            if ((primary as FileCacheEntry).currentEditor == this) {
                if (!(primary as FileCacheEntry).readable) {
                    val dirtyFlags = secondary as BooleanArray
                    dirtyFlags[i] = true
                }
                val path = (primary as FileCacheEntry).dirtyFiles[i]
                val f: DataSink = try {
                    editor.fileSystem.sink(path)
                } catch (e: FileNotFoundException) {
                    return DiscardingSink()
                }
                // The GuardedSink reports to CacheCallback(editor, this, 8), which links later
                // sink problems back to this editor.
                return GuardedSink(f, CacheCallback(editor, this, 8))
            }
            return DiscardingSink()
        }
    }
}
