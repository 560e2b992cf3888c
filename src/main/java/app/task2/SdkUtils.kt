/*
 * A static toolbox: view background and visibility helpers, image saving and image-header probing,
 * WorkManager start-up checks, Flutter channel wiring, future-to-coroutine bridging, and small
 * formatting and argument checks. All real work sits in the companion object, so Java callers
 * reach it through @JvmStatic without an instance. Most helpers are independent; the shared pieces
 * are createGradientDrawable, which builds the drawable for the ripple, shape and gradient
 * setters, and the volatile useThemedDrawables flag, which getDrawableCompat reads and may switch
 * off for good. initWorkManager hands a shared ready flag to a canary observer and a timeout task,
 * and both run later on the main looper.
 */
package app.task2

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.UserManager
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EdgeEffect
import androidx.savedstate.SavedStateRegistryOwner
import camerainterop.SessionCallbackAdapter
import camerainterop.SessionCallbackHolder
import camerax.FallbackStrategyApi
import camerax.FallbackStrategyHandler
import camerax.PigeonCodec
import cancellation.FutureCancellation
import capture.CaptureListener
import capture.CompositeCaptureListener
import channels.MessageChannel
import theme.ColorUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.google.common.util.concurrent.ListenableFuture
import com.simpfy.R
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.SalesIQArticleResponse
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.wms.common.workmanager.workers.WmsCanaryWorker
import id.ConfigHolder
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler as CorruptionHandler
import androidx.datastore.preferences.core.Preferences
import edgeeffect.EdgeEffectApi31
import exporter.DiskExporter
import exporter.StorageConfig
import futures.DirectExecutor
import futures.FutureUtils
import okhttp3.Response
import httpbody.UnreadableBody
import com.bumptech.glide.load.ImageHeaderParser as HeaderParser
import io.flutter.plugins.imagepicker.l
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import json.JsonUtils
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import messaging.Codec
import channel.ChannelMessenger as MessageBus
import utils.IntUtils
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BytePool
import preferences.NoOpTelemetry
import preferences.PreferenceStoreDelegate
import app.wms.CanaryObserver
import app.wms.PexConnections
import session.ConnectionInfo as SdkConnection
import serialization.RecordSerializer
import storage.FolderManager
import storage.Storage
import storage.StorageWriter
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as BufferedMarkStream
import telemetry.Telemetry
import androidx.appcompat.view.ContextThemeWrapper as ThemedContext
import version.Version
import work.FutureContinuation
import androidx.work.impl.WorkManagerImpl as WorkManagerRuntime
import androidx.work.WorkerFactory
import androidx.work.DelegatingWorkerFactory as WorkerFactoryDelegate
import androidx.work.OneTimeWorkRequest.Builder as OneTimeRequestBuilder

abstract class SdkUtils {

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun isEnabled(): Boolean

    companion object {

        /**
         * Read on each getDrawableCompat call. It is volatile so that a switch-off on one thread
         * is seen by all others. getDrawableCompat sets it false after a NoClassDefFoundError, and
         * nothing in this class sets it true again.
         */
        @JvmField
        @Volatile
        var useThemedDrawables: Boolean = true

        /**
         * Saves an image of the viewer to the device's Pictures under name: through MediaStore
         * from API 29, else into the public Pictures folder (the caller holds the storage
         * permission there). A toast tells the visitor it was saved.
         */
        @JvmStatic
        fun downloadImage(file: File?, url: String?, activity: android.app.Activity, name: String) {
            // A null or missing file ends the call quietly, before any thread starts and without a
            // toast.
            val source = file?.takeIf { it.exists() } ?: return
            Thread {
                try {
                    // From API 29 the image goes through a MediaStore insert into the Pictures
                    // relative path, so no direct file path is needed.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val values = android.content.ContentValues().apply {
                            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name)
                            put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES)
                        }
                        val resolver = activity.contentResolver
                        // If the insert yields no Uri, the thread ends here without copying and
                        // without the toast.
                        val uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@Thread
                        // Both streams close through use. If the resolver returns no output
                        // stream, nothing is copied, yet the toast below still runs.
                        resolver.openOutputStream(uri)?.use { out -> source.inputStream().use { it.copyTo(out) } }
                    } else {
                        @Suppress("DEPRECATION")
                        val pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
                        // Creates the Pictures folder if it is missing. overwrite = true replaces
                        // any file that already has the same name.
                        source.copyTo(File(pictures.apply { mkdirs() }, name), overwrite = true)
                    }
                    // The toast must be shown on the UI thread, because this block runs on the
                    // worker thread.
                    activity.runOnUiThread {
                        android.widget.Toast.makeText(activity, R.string.siq_image_saved, android.widget.Toast.LENGTH_SHORT).show()
                    }
                } catch (e: IOException) {
                    // Only IOException is caught and logged here; the visitor gets no toast in
                    // that case.
                    LiveChatUtil.log(e)
                }
            }.start()
        }

        @JvmField
        var configHolder: ConfigHolder? = null

        @JvmStatic
        fun createScope(
            name: String,
            dispatcher: CorruptionHandler<Preferences>? = null,
            telemetry: Telemetry = NoOpTelemetry
        ): PreferenceStoreDelegate {
            // SupervisorJob keeps one failed child coroutine from cancelling the others in this
            // scope. Dispatchers.IO suits the disk work of a preference store.
            val base = CoroutineScope(Dispatchers.IO + SupervisorJob())
            // Forwards the name, the optional corruption handler, the telemetry (NoOpTelemetry by
            // default) and the new scope. Each call creates a fresh scope.
            return PreferenceStoreDelegate(name, dispatcher, telemetry, base)
        }

        @JvmStatic
        fun View.setViewTreeSavedStateRegistryOwner(owner: SavedStateRegistryOwner?) {
            // Stores the owner as a view tag under the view_tree_saved_state_registry_owner id.
            // Passing null clears the tag.
            setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        @JvmStatic
        fun View.applyRippleBackground(backgroundColor: Int, cornerRadii: FloatArray?) {
            // A Java-friendly entry point that leaves the remaining parameters at their defaults:
            // radius null, clipping on and the themed ripple colour.
            setRippleBackground(backgroundColor, cornerRadii)
        }

        @JvmStatic
        fun View.setRippleBackground(
            backgroundColor: Int,
            cornerRadii: FloatArray? = null,
            cornerRadius: Int? = null,
            clip: Boolean = true,
            rippleColor: Int = ColorUtils.getAttributeColor(context, R.attr.siq_ripple_color)
        ) {
            // Any failure while building or assigning the drawable is logged instead of thrown, so
            // the view keeps its previous background.
            runCatching {
                background = RippleDrawable(
                    ColorStateList.valueOf(rippleColor),
                    createGradientDrawable(cornerRadii, cornerRadius, backgroundColor),
                    null
                )
                // The outline follows the background drawable, so with clip true the ripple and
                // the content are cut to the rounded corners.
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = clip
            }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        }

        @JvmStatic
        fun View.setRoundedBackground(
            cornerRadius: Int,
            color: Int? = Color.BLACK,
            strokeWidth: Int = 0,
            strokeColor: Int? = Color.BLACK,
            clip: Boolean = true
        ) {
            val drawable = GradientDrawable()
            drawable.cornerRadius = cornerRadius.toFloat()
            // A null colour leaves the fill unset, so only the stroke, if any, is drawn.
            if (color != null) {
                drawable.setColor(color)
            }
            drawable.setDither(true)
            drawable.shape = GradientDrawable.RECTANGLE
            if (strokeWidth > 0) {
                // With strokeWidth above zero, strokeColor must be non-null, or the !! throws. The
                // default of BLACK meets this.
                drawable.setStroke(strokeWidth, strokeColor!!)
            }
            background = drawable
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = clip
        }

        @JvmStatic
        fun View.setShapeBackground(cornerRadii: FloatArray?, cornerRadius: Int?, color: Int?) {
            // The Java-facing name for setGradientBackground with no gradient colours.
            setGradientBackground(cornerRadii, cornerRadius, color)
        }

        @JvmStatic
        fun View.setGradientBackground(
            cornerRadii: FloatArray?,
            cornerRadius: Int? = null,
            color: Int? = null,
            colors: IntArray? = null,
            orientation: GradientDrawable.Orientation? = null
        ) {
            // Unlike setRippleBackground, this path always clips to the outline and has no error
            // guard.
            background = createGradientDrawable(cornerRadii, cornerRadius, color, orientation, colors)
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }

        @JvmStatic
        fun createGradientDrawable(
            cornerRadii: FloatArray?,
            cornerRadius: Int?,
            color: Int?,
            orientation: GradientDrawable.Orientation? = null,
            colors: IntArray? = null
        ): GradientDrawable {
            // Shared by the ripple, shape and gradient setters. Corner radii win over a single
            // radius: given both, only cornerRadii is applied.
            val drawable = GradientDrawable()
            if (color != null) {
                drawable.setColor(ColorStateList.valueOf(color))
            }
            if (colors != null) {
                drawable.colors = colors
                // The orientation default of LEFT_RIGHT applies only when gradient colours are
                // given; with a solid colour alone, the orientation is ignored.
                drawable.orientation = orientation ?: GradientDrawable.Orientation.LEFT_RIGHT
            }
            drawable.setDither(true)
            if (cornerRadii != null) {
                // GradientDrawable expects eight values here, an x and y radius for each corner,
                // clockwise from top-left.
                drawable.cornerRadii = cornerRadii
            } else if (cornerRadius != null) {
                drawable.cornerRadius = cornerRadius.toFloat()
            }
            drawable.shape = GradientDrawable.RECTANGLE
            return drawable
        }

        @JvmStatic
        fun View?.show() {
            // Null-safe, so callers can pass views from optional bindings without checking first.
            if (this == null) {
                return
            }
            visibility = View.VISIBLE
        }

        @JvmStatic
        fun View?.hide() {
            if (this == null) {
                return
            }
            // GONE, not INVISIBLE, so the view also gives up its layout space.
            visibility = View.GONE
        }

        /** hide() and show() as the Java callers name them. */
        @JvmStatic
        fun hideView(view: View?) = view.hide()

        @JvmStatic
        fun showView(view: View?) = view.show()

        /** setShapeBackground as the Java callers name it. */
        @JvmStatic
        fun applyBackground(view: View, cornerRadii: FloatArray?, cornerRadius: Int?, color: Int?) =
            view.setShapeBackground(cornerRadii, cornerRadius, color)

        @JvmStatic
        fun toArticleEntities(dtos: List<SalesIQArticleResponse>): ArrayList<ArticleEntity> {
            // Presized to the input and filled in input order, so the entities line up one to one
            // with the DTOs.
            return dtos.mapTo(ArrayList(dtos.size)) { toArticleEntity(it) }
        }

        @JvmStatic
        fun toArticleEntity(dto: SalesIQArticleResponse): ArticleEntity {
            // The category is read as a JSON object and its "id" and "name" are pulled out as
            // strings. Each is null when the category is missing, is not an object or lacks that
            // key. The titles, channels, creator, modifier, language and stats fields are stored
            // as their toString() text, and the last constructor argument is always null.
            return ArticleEntity(
                dto.id,
                dto.category?.let { JsonUtils.asJsonObjectOrNull(it) }
                    ?.get("id")?.let { JsonUtils.asStringOrNull(it) },
                dto.category?.let { JsonUtils.asJsonObjectOrNull(it) }
                    ?.get("name")?.let { JsonUtils.asStringOrNull(it) },
                dto.title,
                dto.titles?.toString(),
                dto.type,
                dto.enabled,
                dto.channels?.toString(),
                dto.creator?.toString(),
                dto.modifier?.toString(),
                dto.departmentId,
                dto.language?.toString(),
                dto.createdTime,
                dto.modifiedTime,
                dto.publicUrl,
                dto.publishedTitle,
                dto.stats?.toString(),
                dto.content,
                null
            )
        }

        @JvmStatic
        inline fun <T, R> applyDiff(
            result: MutableList<R>,
            oldList: List<T>,
            newList: List<T>,
            now: Long,
            extractKey: (T) -> String?,
            mapNew: (T, Long) -> R,
            mapChanged: (T) -> R,
            mapRemoved: (T) -> R,
        ) {
            // associateBy keeps the last item for a repeated key, so duplicates inside either list
            // collapse to one entry here.
            val oldMap = oldList.associateBy { extractKey(it) }
            val newMap = newList.associateBy { extractKey(it) }

            // Appends to result without clearing it. Old items with a null key are skipped
            // entirely, neither changed nor removed.
            oldMap.forEach { (key, oldItem) ->
                if (key != null) {
                    val newItem = newMap[key]
                    if (newItem != null) {
                        // mapChanged gets the new item, not the old one. Example: old [A(k1),
                        // B(k2)], new [A'(k1), C(k3)] appends mapChanged(A'), mapRemoved(B), then
                        // mapNew(C, now).
                        result.add(mapChanged(newItem))
                    } else {
                        result.add(mapRemoved(oldItem))
                    }
                }
            }

            // Walks the list, not the map. Items with a null key are always treated as new, and
            // each duplicate of an unseen key is added separately.
            newList.filter { extractKey(it).let { key -> key == null || !oldMap.containsKey(key) } }.forEach { newItem ->
                result.add(mapNew(newItem, now))
            }
        }

        /**
         * Initializes The WorkManager.
         *
         * This method performs the following steps:
         * 1. Retrieves the WorkManager instance.
         * 2. Checks whether the default WorkerFactory is in use; if so, the WorkManager is considered ready.
         * 3. Otherwise it enqueues a canary worker, observes it and schedules a 10-second timeout check.
         * 4. If an error occurs during the initialization process, the error is logged and the failure callback is invoked.
         *
         * @param workManagerTag The tag used for logging.
         * @param workManagerConfigId The key of the SDK instance whose logger receives the error messages.
         * @param onWorkManagerReady Callback function to be invoked when the WorkManager is ready.
         * @param onWorkManagerFailure Callback function to be invoked when the WorkManager initialization fails.
         */
        @JvmStatic
        fun initWorkManager(
            workManagerTag: String,
            workManagerConfigId: String? = null,
            onWorkManagerReady: (WorkManagerRuntime) -> Unit,
            onWorkManagerFailure: () -> Unit
        ) {
            // The connection is looked up only when a config id is given. It is used just to route
            // error logs to that connection's logger.
            val sdkUtil = workManagerConfigId?.let { PexConnections.connections[it] as SdkConnection? }
            try {
                // The exception thrown here is caught below, logged in full and turned into the
                // failure callback.
                val workManager = WorkManagerRuntime.getInstance()
                    ?: throw IllegalStateException(
                        "WorkManager is not initialized properly.  The most likely cause is that you disabled WorkManagerInitializer in your manifest but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider."
                    )

                // Compares class names, not instances. A DelegatingWorkerFactory or the library
                // default factory counts as default, and any other class triggers the canary
                // check.
                val isDefaultFactory =
                    workManager.configuration.workerFactory.javaClass.name == WorkerFactoryDelegate::class.java.name ||
                            workManager.configuration.workerFactory.javaClass.name == WorkerFactory.getDefaultWorkerFactory().javaClass.name

                if (isDefaultFactory) {
                    Log.d(workManagerTag, "Default WorkManager configuration found. SDK is ready.")
                    // Runs synchronously on the caller's thread in this branch. In the canary
                    // branch it runs later, from the observer.
                    onWorkManagerReady(workManager)
                } else {
                    Log.d(
                        workManagerTag,
                        "Custom WorkManager WorkerFactory detected. Performing canary test to verify configuration."
                    )

                    // The canary is a one-time request. Its id is what the observer uses to follow
                    // the run.
                    val canaryWorkRequest = OneTimeRequestBuilder(WmsCanaryWorker::class.java).build()
                    val canaryWorkRequestId = canaryWorkRequest.id
                    workManager.enqueue(canaryWorkRequest)

                    val handler = Handler(Looper.getMainLooper())
                    // A one-element array serves as a mutable flag shared by the observer and the
                    // timeout task, both posted to the main looper and so run on one thread.
                    val isReady = booleanArrayOf(false)

                    val canaryRunnable = CanaryObserver(
                        onWorkManagerFailure,
                        onWorkManagerReady,
                        workManager,
                        workManagerTag,
                        canaryWorkRequestId,
                        sdkUtil,
                        isReady
                    )
                    // Observation starts on the main thread. The caller may be on any thread.
                    handler.post(canaryRunnable)

                    // Timeout check
                    handler.postDelayed(
                        BackgroundTask(isReady, onWorkManagerFailure, workManagerTag, sdkUtil, 14),
                        10000L
                    ) // 10-second timeout
                }
            } catch (e: Exception) {
                // Catches failures from the setup itself only. Failures seen later by the canary
                // or the timeout reach the callbacks through those tasks.
                logInitializationError(workManagerTag, sdkUtil, e)
                onWorkManagerFailure()
            }
        }

        @JvmStatic
        fun logInitializationError(workManagerTag: String, sdkUtil: SdkConnection?, e: Exception?) {
            // The banner carries the tag twice. When an exception is given, the root-cause message
            // and the full stack trace are inserted before the closing rule.
            val header = "\n************************** ZOHO " + workManagerTag +
                    " SDK INITIALIZATION ERROR **************************\n* WorkManager failed to initialize. This is a critical error that will prevent\n* all background features of the Zoho " +
                    workManagerTag +
                    " library from functioning reliably.\n*\n* This usually happens if you have disabled the default WorkManagerInitializer\n* in your AndroidManifest.xml without providing a custom configuration.\n*\n* To fix this, please either:\n*   1. REMOVE 'tools:node=\"remove\"' for 'WorkManagerInitializer' or the\n*      startup provider from your AndroidManifest.xml.\n*      OR\n*   2. Ensure your Application class implements 'androidx.work.Configuration.Provider'\n*      and correctly provides a WorkManager Configuration.\n*\n"
            val errorMessage = (if (e != null) {
                header + "* Root cause: " + e.message +
                        "\n********************************************************************************\n* Stack trace:\n" +
                        Log.getStackTraceString(e)
            } else {
                header
            }) + "********************************************************************************"

            // The connection's logger takes precedence. Logcat at error level is used only when
            // there is no connection or it has no logger.
            val logger = sdkUtil?.logger
            if (logger != null) {
                logger.error(errorMessage)
                return
            }
            Log.e(workManagerTag, errorMessage)
        }

        @JvmStatic
        fun logWorkerFactoryWarning(workManagerTag: String, sdkUtil: SdkConnection?) {
            // The message is fixed apart from the tag, and it is routed in the same way as the
            // initialization error.
            val warningMessage = "\n************************* ZOHO " + workManagerTag +
                    " SDK CONFIGURATION WARNING *************************\n* Your application's custom WorkManager.WorkerFactory is not configured\n* to support the Zoho " +
                    workManagerTag +
                    " library. This can lead to unexpected crashes.\n*\n* >>> To fix this, please add the following code to the TOP of your <<<\n* >>> custom WorkerFactory's createWorker() method:                  <<<\n*\n*   if (workerClassName.startsWith(\"com.zoho.\")) {\n*       return null;\n*   }\n*\n* This allows our SDK to handle its own background tasks safely.\n* Until this is fixed, SDK background features will not work reliably.\n*******************************************************************************"

            val logger = sdkUtil?.logger
            if (logger != null) {
                logger.error(warningMessage)
                return
            }
            Log.e(workManagerTag, warningMessage)
        }

        @JvmStatic
        fun createFileCache(minUTCFileAgeMs: Long, rootDir: String): DiskExporter {
            val cacheFolderFile = File(rootDir)
            // Files become unreadable after 72 hours, and 2000 ms is the write window passed to
            // the config.
            val maxFileAgeForReadMs: Long = 72.hours.inWholeMilliseconds

            // The config is built before the checks below, so an invalid age is rejected before
            // any directory work.
            val builder = StorageConfig(2000L, minUTCFileAgeMs, maxFileAgeForReadMs)
            // Files must no longer be written to by the time they become readable
            if (minUTCFileAgeMs <= 2000L) {
                // The minimum read age must be above the 2000 ms write window: 2000 is rejected
                // and 2001 is accepted.
                throw IllegalArgumentException("The configured max file age for writing must be lower than the configured min file age for reading")
            }
            // An existing regular file at rootDir is refused. A missing directory is created,
            // along with its parents.
            if (cacheFolderFile.isFile) {
                throw IllegalArgumentException("destinationDir must be a directory")
            }
            if (!cacheFolderFile.exists() && !cacheFolderFile.mkdirs()) {
                throw IllegalStateException("Could not create dir: $cacheFolderFile")
            }

            return DiskExporter(
                StorageWriter(Storage(FolderManager(cacheFolderFile, builder)), RecordSerializer(16))
            )
        }

        @JvmStatic
        fun withDefaultHeaders(request: Response): Response {
            val builder = request.newBuilder()
            // The response must carry a body, or the !! throws. Only its content type and length
            // are kept, in an UnreadableBody.
            val currentHeaders = request.body!!
            builder.body(UnreadableBody(
                currentHeaders.contentType(),
                currentHeaders.contentLength()
            ))
            return builder.build()
        }

        @JvmStatic
        suspend fun <T> suspendCancellableCoroutine(future: ListenableFuture<T>): T {
            try {
                // Fast path: a future that is already done yields its value without suspending.
                if (future.isDone) {
                    return FutureUtils.getUninterruptibly(future)
                }
            } catch (e: ExecutionException) {
                // Unwraps the ExecutionException so the caller sees the future's own failure
                // instead of the wrapper.
                throw e.cause!!
            }
            return kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
                future.addListener(FutureContinuation(future, continuation, 1), DirectExecutor.INSTANCE)
                // Cancelling the coroutine is passed on to the future through this handler.
                continuation.invokeOnCancellation(FutureCancellation(future, 10))
            }
        }

        /**
         * Strips parentheses, turns colons into dashes and spaces into underscores,
         * then inserts [time] before the extension (or appends it when there is none).
         */
        @JvmStatic
        fun buildFileName(fileNameWithoutExtension: String, time: String): String {
            // Example: "my file (1):a.jpg" with time "T" becomes "my_file_1-a.jpg", then
            // "my_file_1-a_T.jpg". The time string is inserted as given, without the same
            // replacements.
            var filename =
                Pattern.compile("\\(").matcher(fileNameWithoutExtension).replaceAll("")
            filename = Pattern.compile("\\)").matcher(filename).replaceAll("")
            filename = Pattern.compile(":").matcher(filename).replaceAll("-")
            filename = filename.replace(' ', '_')

            // The last dot is used, so "a.b.png" keeps "png" as the extension and "a.b" as the
            // name part.
            val dotIndex = filename.lastIndexOf(".")

            return if (IntUtils.isGreaterThan(dotIndex, 0)) {
                // baseName holds the text after the dot, the extension, and name holds the text
                // before it.
                val baseName = filename.substring(dotIndex + 1)
                val name = filename.substring(0, dotIndex)
                "${name}_${time}.$baseName"
            } else {
                "${filename}_$time"
            }
        }

        @JvmStatic
        fun buildTriggerName(tableName: String, triggerType: String): String {
            // Wrapped in backticks so SQL treats it as one identifier. Example: ("users",
            // "INSERT") gives `room_table_modification_trigger_users_INSERT`.
            return "`room_table_modification_trigger_${tableName}_$triggerType`"
        }

        @JvmStatic
        fun formatDuration(starttime: Long): String = String.format(
           Locale.US,
           "%02d:%02d:%02d.%03d",
           *TimeUnit.MICROSECONDS.toMillis(starttime).let {
               // Each field is taken from what remains after the larger units. Example:
               // 3,723,004,000 µs is 3,723,004 ms, which formats as 01:02:03.004. Hours are not
               // wrapped at 24, and past 99 they simply widen.
               val hours = TimeUnit.MILLISECONDS.toHours(it)
               val minutes =
                   TimeUnit.MILLISECONDS.toMinutes(it - TimeUnit.HOURS.toMillis(hours))
               val seconds =
                   TimeUnit.MILLISECONDS.toSeconds(it - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
               val millis =
                   it - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes) - TimeUnit.SECONDS.toMillis(seconds)

               arrayOf<Any>(hours, minutes, seconds, millis)
           }
        )

        @JvmStatic
        fun toHexString(buffer: ByteBuffer?): String {
            if (buffer == null) return "null"
            // The position is saved because the bulk get advances it. The finally block restores
            // it even if formatting throws.
            val savedPos = buffer.position()
            try {
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                val sb = StringBuilder()
                for (i in bytes.indices) {
                    // %02X on a Byte prints the unsigned value, so bytes 0x0A and 0xFF give "0A
                    // FF" once the trailing space is trimmed.
                    sb.append(String.format("%02X ", bytes[i]))
                }
                return sb.toString().trim { it <= ' ' }
            } finally {
                (buffer as Buffer).position(savedPos)
            }
        }

        @JvmStatic
        fun checkStartEndIndex(startIndex: Int, endIndex: Int, size: Int) {
            // Bounds are checked before order. (2, 5, 4) throws IndexOutOfBoundsException, (3, 2,
            // 4) throws IllegalArgumentException, and an empty range such as (2, 2, 4) passes.
            if (startIndex < 0 || endIndex > size) {
                throw IndexOutOfBoundsException(
                    "startIndex: $startIndex, endIndex: $endIndex, size: $size"
                )
            }
            if (startIndex > endIndex) {
                throw IllegalArgumentException("startIndex: $startIndex > endIndex: $endIndex")
            }
        }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // The same rules as checkStartEndIndex, with messages that use the from/to wording.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $fromIndex, toIndex: $toIndex, size: $size"
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            // Only the first count slots are checked. The message gives the first null index
            // found, and nulls past count are ignored.
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        @JvmStatic
        fun setUpFallbackStrategy(binaryMessenger: MessageBus, api: FallbackStrategyApi?) {
            val registrar = api?.registrar
            // Uses the registrar's codec when an api is present, so all four channels share one
            // codec.
            val codec: Codec = if (registrar != null) registrar.getCodec() else PigeonCodec(0)

            // Each block binds one FallbackStrategy method name to the handler built with the
            // matching number, 0 to 3. The name and the number must stay paired in the same way on
            // the Dart side.
            run {
                val channel =
                    MessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan",
                        codec,
                        null
                    )
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 0))
                } else {
                    // A null api clears the handler, which unregisters the method from this
                    // messenger.
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    MessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan",
                        codec,
                        null
                    )
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    MessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan",
                        codec,
                        null
                    )
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel =
                    MessageChannel(
                        binaryMessenger,
                        "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan",
                        codec,
                        null
                    )
                if (api != null) {
                    channel.setMessageHandler(FallbackStrategyHandler(api, 3))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }

        @JvmStatic
        fun toArgument(output: CaptureListener, arguments: ArrayList<Any?>) {
            // Composite listeners are flattened recursively, depth first, so nested callbacks join
            // the list in their original order.
            if (output is CompositeCaptureListener) {
                for (element in output.callbacks) {
                    toArgument(element, arguments)
                }
            } else if (output is SessionCallbackHolder) {
                // Holders contribute their existing capture callback directly. Any other listener
                // is wrapped in an adapter.
                arguments.add(output.captureCallback)
            } else {
                arguments.add(SessionCallbackAdapter(output))
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getImageOrientation(
            parsers: ArrayList<*>,
            `is`: InputStream?,
            byteArrayPool: BytePool
        ): Int {
            if (`is` == null) {
                // -1 is the "unknown orientation" result, both for a null stream and when no
                // parser finds a value.
                return -1
            }
            var stream: InputStream = `is`
            // Streams that cannot mark are wrapped in a pooled buffered stream, so each parser can
            // be rewound to the start.
            if (!`is`.markSupported()) {
                stream = BufferedMarkStream(`is`, byteArrayPool)
            }
            // The mark read limit covers how far a single parser may read before the reset.
            stream.mark(5242880)
            val size = parsers.size
            var i = 0
            while (i < size) {
                val parser = parsers[i]
                val orientation: Int

                try {
                    // Each element must be an ImageHeaderParser, or the cast throws
                    // ClassCastException. The first parser to return a value other than -1 wins,
                    // so list order sets priority.
                    orientation = (parser as HeaderParser).getOrientation(stream, byteArrayPool)
                    if (orientation != -1) {
                        return orientation
                    }
                } finally {
                    // The reset runs even after a successful return or an exception, so the stream
                    // is back at its marked start.
                    stream.reset()
                }
                i++
            }
            return -1
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getImageType(
            parsers: ArrayList<*>,
            `is`: InputStream?,
            byteArrayPool: BytePool
        ): ImageHeaderParser.ImageType {
            // Same parser loop as getImageOrientation, but it stops at the first type that is not
            // UNKNOWN.
            if (`is` == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            var stream: InputStream = `is`
            if (!`is`.markSupported()) {
                stream = BufferedMarkStream(`is`, byteArrayPool)
            }
            // Marked once before the loop; each reset returns to this same point.
            stream.mark(5242880)
            val size = parsers.size
            var i = 0
            while (i < size) {
                val parser = parsers[i]
                val type: ImageHeaderParser.ImageType

                try {
                    type = (parser as HeaderParser).getType(stream)
                } finally {
                    stream.reset()
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
                i++
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getBufferImageType(parsers: ArrayList<*>, buffer: ByteBuffer?): ImageHeaderParser.ImageType {
            if (buffer == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            val size = parsers.size
            var i = 0
            while (i < size) {
                val parser = parsers[i]
                val type: ImageHeaderParser.ImageType

                try {
                    // Parsers read the buffer directly with no copying, so its position must be
                    // rewound after each attempt.
                    type = (parser as HeaderParser).getType(buffer)
                } finally {
                    (buffer as Buffer).position(0)
                }
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
                i++
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        @JvmStatic
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float {
            // Before API 31 there is no stretch distance to query, so 0 is reported.
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectApi31.getDistance(edgeEffect)
            } else 0f
        }

        @JvmStatic
        fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
            }
            // On older platforms the pull is applied and the whole delta is reported as consumed.
            edgeEffect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        @JvmStatic
        fun getDrawableCompat(
            context: Context,
            resourceContext: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                // The themed AppCompat path is tried first while the flag allows it.
                if (useThemedDrawables) {
                    return loadVectorDrawable(resourceContext, resId, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // A missing AppCompat class switches the themed path off for every later call,
                // then falls through to the framework loader.
                useThemedDrawables = false
            } catch (e: IllegalStateException) {
                // Rethrown for the app's own resources. For another package's context, the plain
                // getDrawable result is returned instead.
                if (context.packageName == resourceContext.packageName) {
                    throw e
                }
                return resourceContext.getDrawable(resId)
            } catch (e: Resources.NotFoundException) {
                // fall back to the framework loader below
            }
            // Falls back to the resource context's own theme when none is given.
            val themeToUse2 = theme ?: resourceContext.theme
            return resourceContext.resources.getDrawable(resId, themeToUse2)
        }

        @JvmStatic
        fun loadVectorDrawable(
            context: Context,
            resId: Int,
            theme: Resources.Theme?
        ): Drawable? {
            return if (theme != null) {
                // Wraps the context in the requested theme and takes the configuration from that
                // theme's resources, so attributes and qualifiers resolve against the theme.
                val contextThemeWrapper = ThemedContext(context, theme)
                contextThemeWrapper.applyOverrideConfiguration(theme.resources.configuration)
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    contextThemeWrapper,
                    resId
                )
            } else {
                androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resId)
            }
        }

        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            // Asks the UserManager system service whether the current user's storage is unlocked.
            return context.getSystemService(UserManager::class.java).isUserUnlocked
        }

        @JvmStatic
        fun errorToList(error: Throwable): ArrayList<Any?> {
            val errorList = ArrayList<Any?>(3)
            // For an l, the list is [its a field, its message, null]. Any other throwable gives
            // [toString(), simple class name, cause and stack trace text]. Either way the list
            // holds three entries.
            if (error is l) {
                val exception = error
                errorList.add(exception.a)
                errorList.add(exception.message)
                errorList.add(null)
            } else {
                errorList.add(error.toString())
                errorList.add(error.javaClass.simpleName)
                errorList.add("Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
            }
            return errorList
        }

        @JvmStatic
        fun parseVersion(versionString: String?): Version? {
            if (versionString != null && !versionString.isBlank()) {
                // Minor and patch are required: "1.2" returns null. "1.2.3-beta" gives description
                // "beta", and "1.2.3" gives an empty description.
                val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(versionString)
                if (matcher.matches()) {
                    val major = matcher.group(1)
                    if (major != null) {
                        // A part too large for an Int makes parseInt throw NumberFormatException
                        // rather than return null.
                        val majorVersion = Integer.parseInt(major)
                        val minor = matcher.group(2)
                        if (minor != null) {
                            val minorVersion = Integer.parseInt(minor)
                            val patch = matcher.group(3)
                            if (patch != null) {
                                val patchVersion = Integer.parseInt(patch)
                                val description: String = if (matcher.group(4) != null) {
                                    matcher.group(4)
                                } else {
                                    ""
                                }
                                // Note the argument order: the description comes first, then
                                // major, minor and patch.
                                return Version(description, majorVersion, minorVersion, patchVersion)
                            }
                        }
                    }
                }
            }
            // Null, blank or non-matching input all end here.
            return null
        }
    }
}
