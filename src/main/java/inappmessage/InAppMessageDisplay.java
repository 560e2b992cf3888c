/*
 * Declares Kotlin suspend-style operations that show an in-app message or a preview string, each
 * completing with a Boolean, plus dismissing the current message.
 */
package inappmessage;

import com.onesignal.inAppMessages.internal.InAppMessage;

import kotlin.coroutines.Continuation;

public interface InAppMessageDisplay {
    Object displayMessage(InAppMessage message, Continuation<? super Boolean> continuation);
    Object displayPreviewMessage(String preview, Continuation<? super Boolean> continuation);

    void dismissCurrentInAppMessage();
}
