/*
 * Runs one of several unrelated jobs as a Runnable, chosen by kind, with its inputs held in the
 * untyped slots first, second and third. Each constructor fills the slots for one kind, and run()
 * casts them to the types that kind needs. Kinds 0 to 7 do, in order: attach a pager indicator,
 * run a Callable and post its result through a Handler, step a header fling frame by frame,
 * acknowledge a cloud message and count down a latch, replay lifecycle callbacks, switch
 * WorkManager constraint proxies, invoke a channel method, and update a local store. Any other
 * kind sets up secure storage and picks which preferences back it.
 */
package livechat.common;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.zzv;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import androidx.work.Logger;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.mr.flutter.plugin.filepicker.f_2;
import com.zoho.commons.PagerScrollingIndicator;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import pager.PagerAttacher;

import options.StorageOptions;

import lifecycle.LifecycleHost;

import behavior.HeaderScrollBehavior;

import com.google.android.gms.tasks.Tasks;

import channel.ChannelCall;

import plugin.ChannelOwner;

import store.LocalStore;
import store.StoreEntry;

import channel.MethodResult;

import securestorage.SecureStore;
import securestorage.SecureStoreHandler;

import init.InitCallback;

import encryptedprefs.EncryptedPrefs;

import migration.CallbackTask;

public final class BackgroundTask implements Runnable {

    /**
     * Chooses the branch in run(); values 0 to 7 have their own cases and any other value falls
     * through to the secure-storage setup.
     */
    public final int kind;
    /**
     * The three slots have no fixed meaning; each case casts them, so a slot of the wrong type
     * fails with ClassCastException only when run() reaches that case.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Kind 1 with every slot null, so the slots must be assigned before run(), which casts and
     * calls first directly.
     */
    public BackgroundTask() {
        this.kind = 1;
    }

    /**
     * Copies first, second and third in parameter order; the boolean is not stored.
     */
    public BackgroundTask(int kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The argument order differs from the slot order: the first argument goes to third and
     * onDemandListener goes to second.
     */
    public BackgroundTask(Object third, Object first, Object onDemandListener, int kind) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = onDemandListener;
    }

    /**
     * Kind 4 only; a null host throws from requireNonNull before third is set.
     */
    public BackgroundTask(LifecycleHost host, LifecycleCallback handler, String key) {
        this.kind = 4;
        this.first = handler;
        this.second = key;
        Objects.requireNonNull(host);
        this.third = host;
    }

    /**
     * Sends the message and full stack trace to second's error; a null message is sent as
     * "Unknown error".
     */
    public static void reportException(BackgroundTask task, Exception exc) {
        StringWriter stringWriter = new StringWriter();
        // Printing into a StringWriter turns the trace into text, which is then passed as the last
        // error argument.
        exc.printStackTrace(new PrintWriter(stringWriter));
        String str = exc.getMessage() != null ? exc.getMessage() : "Unknown error";
        String stringWriter2 = stringWriter.toString();
        ((f_2) task.second).error("Exception encountered", str, stringWriter2);
    }

    /**
     * WorkManager's ConstraintProxy is package-private, so its public proxy receivers are named by
     * component name, as WorkManager's own PackageManagerHelper.setComponentEnabled does.
     */
    private static void setProxyEnabled(Context context, String proxy, boolean enabled) {
        // The proxy name is appended after "$" to form a nested class name, so "NetworkStateProxy"
        // names ConstraintProxy$NetworkStateProxy; DONT_KILL_APP keeps the process alive while the
        // component state changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$" + proxy),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PagerScrollingIndicator indicator = (PagerScrollingIndicator) this.third;
                // k is set to -1 before attachToPager is called with first and second.
                indicator.k = -1;
                indicator.attachToPager(this.first, (PagerAttacher) this.second);
                return;
            }
            case 1: {
                Object result = null;
                try {
                    // Any exception from the Callable is caught, so a failed query and a query
                    // that returned null both reach the consumer as null.
                    result = ((Callable) this.first).call();
                } catch (Exception e) {
                    // a failed query is delivered as a null result
                }
                Consumer consumer = (Consumer) this.second;
                // The lambda needs an effectively final variable, so the result is copied once
                // into delivered.
                Object delivered = result;
                ((Handler) this.third).post(() -> consumer.accept(delivered));
                return;
            }
            case 2: {
                View child = (View) this.second;
                // A null child ends the job without reposting it, which stops the animation loop.
                if (child != null) {
                    HeaderScrollBehavior headerBehavior = (HeaderScrollBehavior) this.third;
                    OverScroller scroller = headerBehavior.scroller;
                    if (scroller != null) {
                        // computeScrollOffset advances the scroller to the current time and
                        // returns true while the fling is still moving.
                        boolean scrolling = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout) this.first;
                        if (scrolling) {
                            headerBehavior.setHeaderOffset(parent, child, headerBehavior.scroller.getCurrY());
                            // Reposting this same task for the next animation frame forms the
                            // loop; each frame moves the header to the scroller's current Y until
                            // the scroller finishes.
                            child.postOnAnimation(this);
                        } else {
                            // These casts need the behavior to be an AppBarLayout.Behavior and the
                            // child to be an AppBarLayout, or the last frame throws.
                            AppBarLayout.Behavior baseBehavior = (AppBarLayout.Behavior) headerBehavior;
                            AppBarLayout layout = (AppBarLayout) child;
                            // The fling's end (snap to the nearest child, then with lift-on-scroll
                            // lift by the scrolling child) is package-private in Material; the
                            // public end of a non-touch nested scroll does the same, with the
                            // view that scrolls under the bar as the scrolling child.
                            List<View> dependents = parent.getDependents(layout);
                            baseBehavior.onStopNestedScroll(parent, layout, dependents.isEmpty() ? null : dependents.get(0), ViewCompat.TYPE_NON_TOUCH);
                        }
                    }
                }
                return;
            }
            case 3: {
                CloudMessage envelope = (CloudMessage) this.second;
                Intent intent = envelope.getIntent();
                String messageId = intent.getStringExtra("google.message_id");
                // The id is read from "google.message_id" and, when that is missing, from
                // "message_id"; a missing or empty id sends nothing and uses an already completed
                // task, so the latch is still counted down.
                boolean empty = TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId);
                Integer productId = null;
                Task task;
                if (empty) {
                    task = Tasks.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent idIntent = envelope.getIntent();
                    String id = idIntent.getStringExtra("google.message_id");
                    bundle.putString("google.message_id",
                            id == null ? idIntent.getStringExtra("message_id") : id);
                    Intent productIntent = envelope.getIntent();
                    // The product id goes into the bundle only when the intent carries it, so the
                    // default of 0 never reaches the bundle.
                    if (productIntent.hasExtra("google.product_id")) {
                        productId = productIntent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    zzv client = zzv.zzb((Context) this.first);
                    // The messenger client numbers the one-way request (what 2) under its own
                    // lock, so concurrent senders get distinct request ids.
                    task = client.zzc(2, bundle);
                }
                // The library's inline executor and latch listener are synthetic (hidden from
                // source): the same, run in place and counting the latch down.
                Executor executor = Runnable::run;
                CountDownLatch latch = (CountDownLatch) this.third;
                // The listener fires on success and on failure alike, so a thread waiting on the
                // latch is released either way, on the thread that completes the task.
                task.addOnCompleteListener(executor, completed -> latch.countDown());
                return;
            }
            case 4: {
                LifecycleHost host = (LifecycleHost) this.third;
                int state = host.state;
                LifecycleCallback handler = (LifecycleCallback) this.first;
                // Callbacks are replayed up to the host's state; for example state 3 gives
                // onCreate, onStart and onResume, and state 0 calls nothing.
                if (state > 0) {
                    Bundle savedState = (Bundle) host.savedState;
                    // The saved bundle is looked up by the key in second; with no saved state,
                    // onCreate gets null.
                    handler.onCreate(savedState != null ? savedState.getBundle((String) this.second) : null);
                }
                if (host.state >= 2) {
                    handler.onStart();
                }
                if (host.state >= 3) {
                    handler.onResume();
                }
                if (host.state >= 4) {
                    handler.onStop();
                }
                return;
            }
            case 5: {
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
                Context context = (Context) this.second;
                Intent intent = (Intent) this.first;
                // finish() in the finally block releases the broadcast even when a component
                // update throws.
                try {
                    // A missing extra reads as false, which disables that proxy.
                    boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String message = "Updating proxies: (BatteryNotLowProxy (" + batteryNotLow
                            + "), BatteryChargingProxy (" + batteryCharging + "), StorageNotLowProxy ("
                            + storageNotLow + "), NetworkStateProxy (" + networkState + "), ";
                    Logger.get().debug(Logger.tagWithPrefix("ConstrntProxyUpdtRecvr"), message);
                    setProxyEnabled(context, "BatteryNotLowProxy", batteryNotLow);
                    setProxyEnabled(context, "BatteryChargingProxy", batteryCharging);
                    setProxyEnabled(context, "StorageNotLowProxy", storageNotLow);
                    setProxyEnabled(context, "NetworkStateProxy", networkState);
                } finally {
                    pendingResult.finish();
                }
                return;
            }
            case 6:
                ((ChannelOwner) this.third).channel.invoke((String) this.first, (HashMap) this.second, null);
                return;
            case 7:
                // The update runs while holding LocalStore.LOCK, and success is reported only
                // after the lock is released.
                synchronized (LocalStore.LOCK) {
                    LocalStore.update((LocalStore) this.third, (StoreEntry) this.first);
                }
                ((MethodResult) this.second).success(null);
                return;
            default: {
                // The call's arguments must be a map whose "options" entry is itself a map; this
                // builds the options for this initialization.
                Map optionsMap = (Map) ((Map) ((ChannelCall) this.first).arguments).get("options");
                StorageOptions storageOptions = new StorageOptions(optionsMap);
                SecureStore secureStore = ((SecureStoreHandler) this.third).storage;
                InitCallback callback = new InitCallback(this, storageOptions);
                // The new options are stored before the preferences check, so a store that is
                // already set up still takes them.
                secureStore.options = storageOptions;
                // Preferences already chosen means setup is done, so the callback succeeds at once
                // without touching ciphers.
                if (secureStore.preferences != null) {
                    callback.onSuccess(null);
                    return;
                }
                Context context = secureStore.context;
                String preferencesName = storageOptions.preferencesName;
                SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
                SharedPreferences configuration = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
                // The migration flag is kept in a separate configuration preferences file and
                // defaults to false.
                boolean migrated = configuration.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false);
                boolean useEncrypted = storageOptions.useEncryptedPreferences;
                // Until a migration is recorded, legacy encrypted preferences are checked for existing data.
                if (!migrated) {
                    try {
                        EncryptedPrefs encryptedPrefs = secureStore.openEncryptedPreferences(context);
                        boolean found = false;
                        Iterator iterator = ((HashMap) encryptedPrefs.getAll()).keySet().iterator();
                        while (iterator.hasNext()) {
                            // The match is a substring test, so a key that contains the prefix
                            // anywhere counts as existing data.
                            if (((String) iterator.next()).contains(secureStore.options.keyPrefix)) {
                                found = true;
                                break;
                            }
                        }
                        boolean migrateOnAlgorithmChange = storageOptions.migrateOnAlgorithmChange;
                        if (found) {
                            Log.w("FlutterSecureStorage",
                                    "Found data in EncryptedSharedPreferences (deprecated)");
                            Log.w("FlutterSecureStorage",
                                    "EncryptedSharedPreferences is DEPRECATED and will be removed in a later version");
                            Log.w("FlutterSecureStorage",
                                    "The Jetpack Security library has been deprecated by Google.");
                            // With data found and migration off, encrypted preferences are kept if
                            // requested; otherwise setup fails. For example useEncrypted=false and
                            // migrateOnAlgorithmChange=false reaches onError.
                            if (!migrateOnAlgorithmChange) {
                                Log.w("FlutterSecureStorage",
                                        "Data found in EncryptedSharedPreferences, but migrateOnAlgorithmChange is set to false.");
                                Log.w("FlutterSecureStorage",
                                        "Set migrateOnAlgorithmChange=true to migrate to custom cipher storage.");
                                if (useEncrypted) {
                                    Log.i("FlutterSecureStorage",
                                            "Using EncryptedSharedPreferences (migration disabled).");
                                    secureStore.preferences = encryptedPrefs;
                                    callback.onSuccess(null);
                                    return;
                                }
                                Log.e("FlutterSecureStorage",
                                        "Data exists in EncryptedSharedPreferences but encryptedSharedPreferences=false and migrateOnAlgorithmChange=false.");
                                Log.e("FlutterSecureStorage",
                                        "Either set encryptedSharedPreferences=true to use the old data, or set migrateOnAlgorithmChange=true to migrate it.");
                                callback.onError(new Exception("EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate."));
                                return;
                            }
                            Log.i("FlutterSecureStorage",
                                    "Migrating data from EncryptedSharedPreferences to custom cipher storage...");
                            if (useEncrypted) {
                                Log.w("FlutterSecureStorage",
                                        "Your data will be automatically migrated. You can safely remove encryptedSharedPreferences from your config after migration.");
                            }
                            Log.i("FlutterSecureStorage",
                                    "Migrating data from EncryptedSharedPreferences to selected custom cipher storage...");
                            // Migration runs after the ciphers are set up; the CallbackTask gets
                            // both the encrypted and the plain preferences plus the configuration,
                            // and reports to the callback, so this branch returns without setting
                            // preferences here.
                            secureStore.initCiphers(configuration,
                                    new CallbackTask(secureStore, encryptedPrefs, preferences, configuration, callback, 19));
                            return;
                        }
                        Log.d("FlutterSecureStorage",
                                "No data found in EncryptedSharedPreferences.");
                        // With no data found, encrypted preferences are used only when they are
                        // requested and migration is off.
                        if (useEncrypted && !migrateOnAlgorithmChange) {
                            Log.w("FlutterSecureStorage",
                                    "Using EncryptedSharedPreferences (deprecated). Consider migrating to custom ciphers.");
                            secureStore.preferences = encryptedPrefs;
                            callback.onSuccess(null);
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("FlutterSecureStorage",
                                "EncryptedSharedPreferences initialization failed. Falling back to custom ciphers.",
                                e);
                    }
                }
                // Reached when migration is already recorded, when no branch above picked
                // preferences, or after an exception; the plain preferences named in the options
                // are used and the ciphers are set up with the callback.
                if (secureStore.preferences == null) {
                    if (useEncrypted && migrated) {
                        Log.i("FlutterSecureStorage",
                                "Data already migrated, encryptedSharedPreferences ignored and can be safely removed.");
                    }
                    secureStore.preferences = preferences;
                    secureStore.initCiphers(configuration, callback);
                }
                return;
            }
        }
    }
}
