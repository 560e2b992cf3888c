/*
 * Suspending store for InAppMessage objects: it saves one, lists them and clears its cache, and
 * each method completes through the given Kotlin continuation.
 */
package app.taldezo;

import com.onesignal.inAppMessages.internal.InAppMessage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface InAppMessageStore {

    Object saveInAppMessage(InAppMessage message,
                            Continuation<? super Unit> continuation);

    Object listTaldeZo(Continuation<? super List<InAppMessage>> continuation);

    Object cleanCachedTaldeZo(Continuation<? super Unit> continuation);
}
