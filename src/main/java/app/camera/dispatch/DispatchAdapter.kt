/*
 * Lets one class stand in for many unrelated callback, factory and listener interfaces, with each
 * instance serving the single role picked by its constructor through the integer kind and the
 * untyped value. Most methods cast value to the type their role expects, and onSuccess, onFailure
 * and onResponse also branch on kind to choose among targets. Connection callbacks update a
 * CompositeClient or ClientStateHolder while holding that object's lock, and FAQ results are
 * turned into plain maps and posted to a plugin handler. resolveFeatureGroup searches feature
 * combinations recursively by priority, and the companion keeps a volatile shared instance plus a
 * check for use cases that a feature needs.
 */
package app.camera.dispatch

import accessibility.NodeInfo
import accessibility.NodeProviderBridge
import apicalls.ApiCall
import apicalls.SignInLoader
import apis.ApiDescriptor
import assembly.AssemblyInputs
import callbacks.FutureCallback
import callbacks.PendingResult
import camera.CloseableImage
import camera.ImageCapture
import camera.Preview
import camera.SessionConfig
import camera.UseCase
import camerainternal.CameraInfoInternal
import camerainternal.Quirks
import channels.ChannelResult
import concurrent.Completer
import coroutines.Builders
import coroutines.ResumableContinuation
import crypto.EngineFactory
import crypto.EngineWrapper
import deferred.DeferredTask
import screen.EventListener
import featuregroups.FeatureGroup
import featuregroups.UseCaseType
import features.Feature
import gestures.GestureHandler
import gmsclient.ClientState
import gmsclient.ClientStateHolder
import gmsclient.CompositeClient
import gmsclient.ConnectingState
import gmsclient.ConnectionListener
import gmscommon.ConnectionResult
import gmscommon.ContextBinding
import groupsupport.FeatureGroupSupport
import http.Call
import http.CallFuture
import http.Response
import http.ResponseCallback
import loaderapi.LoaderCallbacks
import loaders.Loader
import media.Component
import media.ComponentFactory
import media.ComponentListener
import media.ComponentOptions
import mediahost.ComponentHost
import mediaimpl.ComponentSource
import mediaimpl.SourceBackedComponent
import modelloading.AssetFetcherFactory
import modelloading.AssetUriLoader
import modelloading.LoaderFactory
import modelloading.ModelLoader
import modelloading.MultiLoaderFactory
import modes.FlashModeValues
import plugin.ChatPlugin
import producers.Producer
import providers.Provider
import resolution.MissingUseCase
import resolution.ResolutionResult
import resolution.SupportedResult
import resolution.UnsupportedResult
import screen.EventJob
import screen.ScreenViewModel
import storage.EventDatabaseHelper
import support.ContextHolder
import support.FeatureChange
import sync.Guard
import timing.TimeSource
import transport.Assembly
import transport.Stage
import usecases.SupportCheckException
import usecases.UseCaseChecks
import video.VideoEncoderSession

import android.content.Context
import android.content.res.AssetManager
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.ViewGroup

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.lifecycle.viewModelScope

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.zoho.livechat.android.listeners.FAQListener
import com.zoho.livechat.android.models.SalesIQArticle
import com.zoho.livechat.android.utils.LiveChatUtil

import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.NoSuchPaddingException

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

/**
 * One object that plays many callback roles; [kind] selects the role and [value] holds its target.
 */
open class DispatchAdapter : ComponentFactory, FutureCallback, FAQListener, Producer, Provider,
    EngineWrapper, LoaderCallbacks, ResponseCallback, EventListener, ClientState,
    ConnectionListener, LoaderFactory, AssetFetcherFactory {

    /**
     * Role selector, fixed by each constructor; the int constructor, the Throwable and Any?
     * onSuccess/onFailure overloads, the Call-based onFailure and onResponse branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Target of the role; it stays null when the int constructor is given kind 7, and methods cast
     * it without checking kind first.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores value exactly as given, so the caller must pair each kind with a value of the type
     * that kind's methods cast to.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * A null result posts nothing, while an empty list posts an empty list; category keys are left
     * out rather than set to null when the article lacks them.
     */
    override fun onSuccess(result: ArrayList<SalesIQArticle>?) {
        if (result != null) {
            val res: MutableList<Map<String, Any?>> = mutableListOf()
            // value must be a PendingResult whose plugin is a ChatPlugin, otherwise the cast
            // throws before any article is read.
            val adapter = (value as PendingResult).plugin as ChatPlugin
            for (article in result) {
                val articleDetails: MutableMap<String, Any?> = HashMap()
                articleDetails["id"] = article.id
                articleDetails["name"] = article.title
                if (article.categoryId != null) {
                    articleDetails["categoryID"] = article.categoryId
                }
                if (article.categoryName != null) {
                    articleDetails["categoryName"] = article.categoryName
                }
                articleDetails["viewCount"] = article.viewed
                articleDetails["likeCount"] = article.liked
                articleDetails["dislikeCount"] = article.disliked
                articleDetails["departmentID"] = article.departmentId
                articleDetails["createdTime"] = LiveChatUtil.getDouble(article.createdTime)
                articleDetails["modifiedTime"] = LiveChatUtil.getDouble(article.modifiedTime)
                res.add(articleDetails)
            }

            // The finished list goes to a DeferredTask with code 7 and this adapter, queued on the
            // plugin's handler instead of being delivered inside this callback.
            adapter.handler.post(DeferredTask(7, this, res, false))
        }
    }

    /**
     * Kind 24; requireNonNull throws for a null client before anything is stored, and the
     * connection callbacks below later cast value back to CompositeClient.
     */
    constructor(client: CompositeClient?) {
        this.kind = 24
        Objects.requireNonNull(client)
        this.value = client
    }

    /**
     * Kind 26; the context is wrapped in a ContextBinding built with a false flag rather than
     * stored directly.
     */
    constructor(context: Context) {
        this.kind = 26

        val brands = ContextBinding(context, false)
        this.value = brands
    }

    /**
     * Kind 19 keeps the group's overlay, not the group itself.
     */
    constructor(group: ViewGroup) {
        this.kind = 19
        this.value = group.overlay
    }

    /**
     * Chooses a default target by kind: 7 leaves null, 9 builds a NodeProviderBridge that receives
     * this adapter before the constructor returns, 27 a counter starting at 0, 29 an empty
     * HashMap, and every other kind an empty HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {}
            9 -> this.value = NodeProviderBridge(this)
            27 -> this.value = AtomicInteger(0)
            29 -> this.value = HashMap<Any?, Any?>()
            else -> this.value = HashSet<Any?>()
        }
    }

    /**
     * Kind 2 stores the torch-flash quirk and any other kind the session-closed quirk; the stored
     * lookup result may be null, which shouldUseTorch treats as no quirk.
     */
    constructor(quirks: Quirks, kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> this.value = quirks.get(TorchFlashRequiredFor3aUpdateQuirk::class.java)
            else -> this.value = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java)
        }
    }

    override fun onSuccess() {}

    /**
     * Kind 8; the listener is wrapped in a GestureDetector created with a null handler argument.
     */
    constructor(context: Context, listener: GestureHandler) {
        this.kind = 8
        this.value = GestureDetector(context, listener, null)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: DispatchAdapter? = null

        /**
         * Describes the use case the given feature needs but that is missing from [useCases],
         * or returns null when a fitting use case is present.
         */
        @JvmStatic
        fun findMissingUseCase(feature: Feature, useCases: List<UseCase>): MissingUseCase? {
            // Ordinals 0–2 need a Preview or a video capture and ordinal 3 needs an ImageCapture;
            // for example, ordinal 3 with only a Preview yields a MissingUseCase naming the
            // image-capture type, and any other ordinal throws NoWhenBranchMatchedException.
            val hasImageCapture = useCases.any { it is ImageCapture }
            // Video capture is detected through UseCaseChecks rather than by a type check.
            val hasPreviewOrVideo = useCases.any { it is Preview || UseCaseChecks.isVideoCapture(it) }
            val required: String? = when (feature.type().ordinal) {
                0, 1, 2 -> if (hasPreviewOrVideo) null else "${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}"
                3 -> if (hasImageCapture) null else UseCaseType.IMAGE_CAPTURE.toString()
                else -> throw NoWhenBranchMatchedException()
            }
            if (required != null) {
                return MissingUseCase(required, feature)
            }
            return null
        }
    }

    /**
     * Default does nothing and reports false, leaving real handling to overriding classes.
     */
    open fun performAction(id: Int, action: Int, arguments: Bundle?): Boolean = false

    open fun onFeatureChanged(change: FeatureChange?) {}

    /**
     * This and the next two setters cast value to WebSettingsBoundaryInterface and forward one
     * setting each.
     */
    open fun enableAlgorithmicDarkening() {
        (value as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(true)
    }

    open fun setForceDark(mode: Int) {
        (value as WebSettingsBoundaryInterface).setForceDark(mode)
    }

    open fun setPaymentRequestEnabled(enabled: Boolean) {
        (value as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    /**
     * True only when the quirk is present and FlashModeValues.resolve(quirk.a, 5) returns
     * something other than 5; a null quirk gives false, and each call logs the outcome.
     */
    open fun shouldUseTorch(): Boolean {
        val quirk: TorchFlashRequiredFor3aUpdateQuirk? =
            value as TorchFlashRequiredFor3aUpdateQuirk?
        val shouldUseFlashModeTorch: Boolean =
            quirk != null && FlashModeValues.resolve(quirk.a, 5) != 5
        Log.d("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $shouldUseFlashModeTorch")

        return shouldUseFlashModeTorch
    }

    /**
     * Every call is rejected with IllegalStateException, so work submitted in this role never
     * runs.
     */
    override fun execute(call: ApiCall): ApiCall {
        throw IllegalStateException(
            "GoogleApiClient is not connected yet."
        )
    }

    /**
     * Kind 13 completes the Completer with result; if set throws, that throwable is passed to
     * setException so the completer still ends up finished, while kind 4 and all other kinds
     * ignore success.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            4 -> {}
            13 -> {
                val completer = value as Completer
                try {
                    completer.set(result)
                } catch (throwable: Throwable) {
                    completer.setException(throwable)
                }
            }
            else -> {}
        }
    }

    /**
     * Under the holder's lock, replaces the state with a ConnectingState built from the holder's
     * fields, starts it, and wakes waiters; signalAll runs inside the locked region, which
     * Condition requires when the condition belongs to that lock.
     */
    override fun connect() {
        val holder = value as ClientStateHolder
        val lock = holder.lock
        lock.lock()
        try {
            holder.state = ConnectingState(
                holder,
                holder.settings,
                holder.apiOptions,
                holder.availability,
                holder.clientBuilder,
                lock,
                holder.context,
            )
            holder.state.begin()
            holder.condition.signalAll()
        } finally {
            holder.lock.unlock()
        }
    }

    /**
     * Disconnects every client in the holder's map, then resets the API client's scopes to an
     * empty set.
     */
    override fun begin() {
        val holder = value as ClientStateHolder
        for (client in holder.clients.values) {
            (client as com.google.android.gms.common.api.Api.Client).disconnect()
        }
        holder.apiClient.scopes = Collections.emptySet()
    }

    /**
     * Kind 4 closes the image so it is released, kind 13 fails the Completer with the error, and
     * any other kind logs the error and aborts the VideoEncoderSession held in value.
     */
    override fun onFailure(error: Throwable) {
        when (kind) {
            4 -> (value as CloseableImage).close()
            13 -> (value as Completer).setException(error)
            else -> {
                Log.e(
                    "VideoEncoderSession",
                    "VideoEncoder configuration failed.",
                    error
                )
                (value as VideoEncoderSession).abort()
            }
        }
    }

    override fun refresh() {}

    override fun handleSuspended(cause: Int) {}

    /**
     * Each call builds a new EventDatabaseHelper from the holder's context, the schema version
     * constant and a fixed database name.
     */
    override fun get(): Any {
        val context = (value as ContextHolder).context as Context
        val schemaVersion: Int = Integer.valueOf(EventDatabaseHelper.SCHEMA_VERSION)
        return EventDatabaseHelper(schemaVersion, context, "com.google.android.datatransport.events")
    }

    /**
     * Records the failure and finishes connecting while the client's lock is held, so
     * finishConnecting sees the result just stored.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        val client = value as CompositeClient
        val lock = client.lock
        lock.lock()
        try {
            client.connectionResult = result
            client.finishConnecting()
        } finally {
            lock.unlock()
        }
    }

    override fun handleFailure(result: ConnectionResult, api: ApiDescriptor, isOptional: Boolean) {}

    /**
     * Same locked sequence as onConnectionFailed, but records RESULT_SUCCESS.
     */
    override fun onConnected(connectionHint: Bundle?) {
        val client = value as CompositeClient
        val lock = client.lock
        lock.lock()
        try {
            client.connectionResult = ConnectionResult.RESULT_SUCCESS
            client.finishConnecting()
        } finally {
            lock.unlock()
        }
    }

    /**
     * The factory argument is ignored; the loader gets the AssetManager from value and this
     * adapter, which also implements AssetFetcherFactory.
     */
    override fun build(factory: MultiLoaderFactory): ModelLoader {
        return AssetUriLoader(value as AssetManager, this, 0)
    }

    override fun handleConnected(connectionHint: Bundle?) {}

    override fun createComponent(
        context: Context,
        options: ComponentOptions,
        listener: ComponentListener,
        host: ComponentHost,
        enabled: Boolean,
    ): Component {
        // value must be a ComponentSource; every argument is passed through unchanged.
        return SourceBackedComponent(value as ComponentSource, context, host, options, listener, enabled)
    }

    override fun disconnect(): Boolean = true

    /**
     * The seven inputs are read and cast, then passed to Assembly in a different order: four time
     * sources, then the two stages, then the guard.
     */
    override fun produce(): Any {
        val inputs = value as AssemblyInputs
        val firstTimeSource = inputs.firstTimeSource as TimeSource
        val firstStage = inputs.firstStage as Stage
        val secondStage = inputs.secondStage as Stage
        val secondTimeSource = inputs.secondTimeSource as TimeSource
        val thirdTimeSource = inputs.thirdTimeSource as TimeSource
        val fourthTimeSource = inputs.fourthTimeSource as TimeSource
        val guard = inputs.guard as Guard
        return Assembly(
            firstTimeSource,
            secondTimeSource,
            thirdTimeSource,
            fourthTimeSource,
            firstStage,
            secondStage,
            guard
        )
    }

    /**
     * Builds a SignInLoader for the SignInHubActivity in value over all currently known API
     * clients.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader {
        val clients = GoogleApiClient.getAllClients()
        synchronized(clients) {}
        val activity = value as SignInHubActivity
        return SignInLoader(activity, clients)
    }

    /**
     * The numeric code becomes the string error code, e.g. 404 becomes "404", with the message
     * passed on and no details.
     */
    override fun onFailure(code: Int, message: String?) {
        ((value as PendingResult).result as ChannelResult).error("" + code, message, null)
    }

    /**
     * The loader result is ignored; the activity reports its stored result values and finishes.
     */
    override fun onLoadFinished(loader: Loader, result: Any?) {
        val activity = value as SignInHubActivity
        activity.setResult(activity.a2, activity.b2)
        activity.finish()
    }

    override fun onLoaderReset(loader: Loader) {}

    override fun buildFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k(assetManager, path, 0)
    }

    /**
     * Only code is used; the EventJob runs in the view model's scope, so it is cancelled when that
     * scope is.
     */
    override fun onEvent(name: String?, code: Int, message: String?) {
        val model = value as ScreenViewModel
        Builders.launch(model.viewModelScope, null, null, EventJob(code, model, null), 3)
    }

    /**
     * Delegates to the EngineFactory in value with a null second argument; the checked exceptions
     * are declared so Java callers must handle them.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        return (value as EngineFactory).getInstance(algorithm, null)
    }

    /**
     * Suspension alternates in two steps: the first call sets suspendPending and tells callbacks,
     * the next call clears it, tells the delegate and drops the stored connection and pending
     * results, and a third call starts the cycle again.
     */
    override fun onConnectionSuspended(cause: Int) {
        val client = value as CompositeClient
        val lock = client.lock
        lock.lock()
        try {
            if (client.suspendPending) {
                client.suspendPending = false
                client.delegate.onConnectionSuspended(cause)
                client.connectionResult = null
                client.pendingResult = null
            } else {
                client.suspendPending = true
                client.callbacks.onConnectionSuspended(cause)
            }
        } finally {
            lock.unlock()
        }
    }

    open fun getFeatureGroupForMode(mode: Int): NodeInfo? = null

    /**
     * Kind 20 fails the CallFuture; other kinds resume the continuation with a value built from
     * the error by c_2.p.
     */
    override fun onFailure(call: Call?, error: Throwable) {
        when (kind) {
            20 -> (value as CallFuture).completeExceptionally(error)
            else -> {
                val failure = com.bumptech.glide.c_2.p(error)
                (value as ResumableContinuation).resumeWith(failure)
            }
        }
    }

    open fun getFeatureGroupForLevel(level: Int): NodeInfo? = null

    /**
     * Depth-first search over features by index, trying each entry included before excluded and
     * returning the first supported set; for features [A, B] the order tried is {A,B}, {A}, {B},
     * {}, always with the required features added, so earlier entries win.
     */
    open fun resolveFeatureGroup(
        resultLocker: SessionConfig,
        features: ArrayList<Collection<Feature>>,
        index: Int,
        slipControlMetas: List<Feature>,
    ): ResolutionResult {

        // Once every entry has been considered, check the combined feature set against the camera.
        if (index >= features.size) {
            // Adding the chosen list to the required set gives a set, so a feature chosen twice is
            // checked once.
            val mutableFeatureList =
                (resultLocker.requiredFeatures as Set<Feature>) + slipControlMetas
            Log.d(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: " +
                "features = " +
                "$mutableFeatureList, " +
                "useCases = " +
                "${resultLocker.useCases as List<*>}"
            )
            val mutableFeatureGroup = FeatureGroup(mutableFeatureList)
            val cameraInfo = value as CameraInfoInternal
            for (feature in mutableFeatureList) {
                // Each feature is checked alone first, and the first unsupported one ends this
                // branch before the combined group check.
                if (!feature.isSupported(resultLocker, cameraInfo)) {
                    Log.d("CameraInfoInternal", "$feature is not supported.")
                    return UnsupportedResult.INSTANCE
                }
            }
            // A failing support check counts as an unsupported combination.
            try {
                FeatureGroupSupport.check(cameraInfo, resultLocker, mutableFeatureGroup)
            } catch (e: IllegalArgumentException) {
                Log.w(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e
                )
                return UnsupportedResult.INSTANCE
            } catch (e: SupportCheckException) {
                Log.w(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e
                )
                return UnsupportedResult.INSTANCE
            }
            return SupportedResult(
                FeatureGroup(mutableFeatureList)
            )
        }

        // Enumerate all possibilities for one entry: first with it, then without it
        val result: ResolutionResult = resolveFeatureGroup(
            resultLocker,
            features,
            index + 1,
            features[index] + slipControlMetas,
        )
        return if (result is SupportedResult) {
            // A supported combination including the current entry wins; no need to go further.
            result
        } else {
            // Falls back to the combinations that leave this entry out.
            resolveFeatureGroup(resultLocker, features, index + 1, slipControlMetas)
        }
    }

    /**
     * Kind 20 completes the CallFuture with the response; every other kind resumes the
     * continuation with it.
     */
    override fun onResponse(call: Call?, response: Response) {
        when (kind) {
            20 -> (value as CallFuture).complete(response)
            else -> (value as ResumableContinuation).resumeWith(response)
        }
    }

    /**
     * Default priority of 1, open for overriding classes to change.
     */
    open fun getPriority(): Int = 1
}
