package inappmessage;

import Ne.d_2;

/**
 * Both display calls report a Boolean result through the given continuation.
 */
public interface InAppMessageDisplay {
    Object displayMessage(com.onesignal.taldeZo.internal.a_2 message, d_2<? super Boolean> continuation);
    Object displayPreviewMessage(String preview, d_2<? super Boolean> continuation);

    void dismissCurrentInAppMessage();
}
