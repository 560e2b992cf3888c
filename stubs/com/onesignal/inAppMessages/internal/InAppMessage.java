// Stands in for OneSignal's in-app message model (OneSignal is not served here): the message's id
// and whether it is a preview.
package com.onesignal.inAppMessages.internal;

public class InAppMessage {
    public final String messageId;
    public final boolean isPreview;

    public InAppMessage(String messageId, boolean isPreview) {
        this.messageId = messageId;
        this.isPreview = isPreview;
    }
}
