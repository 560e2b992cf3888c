/*
 * Runs one of twenty-five small actions when invoked. The branch is picked by mode, and target is
 * cast to the type that branch needs, so a target of the wrong type throws ClassCastException.
 * Each branch returns what it builds or finds, such as a helper, a store or a number, or Unit when
 * it only has side effects. Modes 3, 9, 12, 18 and 20 all return the same lazily created
 * AuthStore, guarded by AuthStore.lock.
 */
package app.dialog

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelStoreOwner
import appholders.ApplicationHolder
import auth.AuthStore
import chat.ChatStore
import chat.provider.AppKeyStore
import chatsource.ChatSourceHandler
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import conversations.ConversationData
import counting.CountHolder
import auth.RequestCallback as CredentialCallback
import credentialerrors.CreateUnsupportedException
import credentialerrors.GetUnsupportedException
import dispatch.DispatchHolder
import dispatch.DispatchTask
import executors.ExecutorHolder
import factories.ViewModelFactory
import app.chat.callback.AppHolder
import keys.TripleKey
import lookup.RequestLookup
import maps.BitmapDescriptorWrapper
import app.messageactions.MessageOperationAdapter
import app.messageactions.MessageOptionsFragment
import credentials.playservices.tasks.PlayServicesTask
import registry.ServiceRegistry
import settings.AppSettings
import slots.Slot
import sources.StoreFetcher
import sqlite.DatabaseCallback
import sqlite.FileOpenHelper
import sqlite.HelperConfig
import stores.StoreLoader
import support.TaskRunnable
import toggles.Toggler
import app.task2.SdkUtils
import viewholders.ViewHolderRef
import java.io.File
import java.math.BigInteger
import kotlin.jvm.internal.Lambda

/**
 * Runs one of several small tasks on [target], chosen by [mode].
 */
class FunctionDispatcher(val target: Any, val mode: Int) : Lambda<Any>(0), Function0<Any> {

    /**
     * Wraps a plain function as mode 16, so invoking this only runs that function and returns
     * Unit.
     */
    constructor(function: Function0<Any>) : this(function as Any, 16)

    override fun invoke(): Any = when (mode) {
        0 -> {
            val dialog = target as AppDialogFragment
            // Dismisses only while the fragment is added, so a second call or a call before
            // attachment does nothing.
            if (dialog.isAdded) dialog.dismiss()
            Unit
        }
        1 -> {
            val config = target as HelperConfig
            config.name.let { name ->
                val context = config.context
                (if (name == null || !config.useNoBackupDirectory) {
                    FileOpenHelper(
                        context,
                        name,
                        DatabaseCallback(),
                        config.errorHandler,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    FileOpenHelper(
                        context,
                        File(context.noBackupFilesDir, name).absolutePath,
                        DatabaseCallback(),
                        config.errorHandler,
                        config.allowDataLossOnRecovery
                    )
                }).apply {
                    // Write-ahead logging is set on whichever helper was built, and that helper is
                    // the branch result.
                    setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                }
            }
        }
        2 -> {
            val activity = target as MobilistenImageViewerActivity
            (activity.binding.imageView as AppCompatImageView).elevation = 0f
            // Clears the image elevation first, then passes the current image list to
            // keepShownImage.
            MobilistenImageViewerActivity.keepShownImage(
                activity,
                activity.viewModel.chatImages().value
            )
            Unit
        }
        3 -> {
            target as StoreLoader
            MobilistenInitProvider.a_4
            // Throws NullPointerException when no application is held, before the store is
            // touched.
            AppKeyStore.application()!!
            // Only the first caller under the lock creates the store, and every later caller in
            // any of the store modes gets that same instance.
            synchronized(AuthStore.lock) {
                var store = AuthStore.instance
                if (store == null) {
                    store = AuthStore()
                    AuthStore.instance = store
                }
                store
            }
        }
        4 -> MessageOperationAdapter(target as MessageOptionsFragment)
        // Reports to the callback that creating a credential is unsupported; mode 6 reports the
        // matching get failure through fail.
        5 -> {
            (target as CredentialCallback).onError(
                CreateUnsupportedException(
                    "androidx.credentials.TYPE_CREATE_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                    UNSUPPORTED
                )
            )
            Unit
        }
        6 -> {
            (target as BitmapDescriptorWrapper).fail(
                GetUnsupportedException(
                    "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                    UNSUPPORTED
                )
            )
            Unit
        }
        // Converts through Number, so a stored 3.9 gives 3, and a null value throws at the cast.
        7 -> ((target as CountHolder).count.value as Number).toInt()
        // Packs the three parts into one number, each shifted 32 bits above the next: high 1,
        // middle 2 and low 3 give 1·2^64 + 2·2^32 + 3.
        8 -> (target as TripleKey).let { key ->
            BigInteger.valueOf(key.high.toLong()).shiftLeft(32).or(BigInteger.valueOf(key.middle.toLong())).shiftLeft(32)
                .or(BigInteger.valueOf(key.low.toLong()))
        }
        9 -> {
            target as StoreFetcher
            MobilistenInitProvider.a_4
            AppKeyStore.application()!!
            synchronized(AuthStore.lock) {
                var store = AuthStore.instance
                if (store == null) {
                    store = AuthStore()
                    AuthStore.instance = store
                }
                store
            }
        }
        // Returns Unit as soon as execute returns; when the work runs depends on the holder's
        // executor.
        10 -> {
            (target as ExecutorHolder).run { executor.execute(TaskRunnable(this, 27)) }
            Unit
        }
        11 -> {
            (target as DispatchHolder).let { target ->
                target.executor.execute(DispatchTask(target, 1))
            }
            Unit
        }
        // Unlike modes 3, 9 and 18, this branch demands no non-null application before reaching
        // the store, and mode 20 behaves the same way.
        12 -> {
            (target as ChatSourceHandler).application
            synchronized(AuthStore.lock) {
                var store = AuthStore.instance
                if (store == null) {
                    store = AuthStore()
                    AuthStore.instance = store
                }
                store
            }
        }
        13 -> {
            val lock = ServiceRegistry.lock
            val file = target as File
            // The key is the absolute path, so a relative file is resolved against the working
            // directory before removal.
            synchronized(lock) {
                ServiceRegistry.registry.remove(file.absolutePath)
            }
            Unit
        }
        14 -> (target as ViewModelStoreOwner).viewModelStore
        15 -> ((target as PlayServicesTask).invoke() as File).run {
            // Accepts only names ending in .preferences_pb; a name with no dot yields an empty
            // extension and throws IllegalStateException.
            check(name.substringAfterLast('.', "") == "preferences_pb") {
                "File extension for file: $this does not match required extension for Preferences" +
                    " file: preferences_pb"
            }
            absoluteFile
        }
        16 -> {
            (target as Function0<*>).invoke()
            Unit
        }
        // Builds a null-filled Slot array as long as the input, so three conversations give three
        // nulls.
        17 -> (target as Array<ConversationData>).let { slots ->
            arrayOfNulls<Slot>(slots.size)
        }
        18 -> {
            target as AppHolder
            MobilistenInitProvider.a_4
            AppKeyStore.application()!!
            synchronized(AuthStore.lock) {
                var store = AuthStore.instance
                if (store == null) {
                    store = AuthStore()
                    AuthStore.instance = store
                }
                store
            }
        }
        // Throws if appSettings holds null or anything other than AppSettings.
        19 -> ChatStore(
            (target as ConversationsViewModel)
                .appSettings
                .value as AppSettings
        )
        20 -> {
            (target as ApplicationHolder).application
            synchronized(AuthStore.lock) {
                var store = AuthStore.instance
                if (store == null) {
                    store = AuthStore()
                    AuthStore.instance = store
                }
                store
            }
        }
        21 -> (target as RequestLookup).run { store.find(key()) }
        // Throws ClassCastException when the factory returns something that is not a
        // ViewModelStoreOwner.
        22 -> (target as ViewModelFactory).invoke() as ViewModelStoreOwner
        23 -> {
            (target as Toggler).setActive(true)
            Unit
        }
        else -> {
            // Every mode above 23 or below 0 lands here.
            SdkUtils.hideView((target as ViewHolderRef).view)
            Unit
        }
    }

    private companion object {
        /**
         * Message shared by the unsupported create and get errors of modes 5 and 6.
         */
        const val UNSUPPORTED = "Your device doesn't support credential manager"
    }
}
