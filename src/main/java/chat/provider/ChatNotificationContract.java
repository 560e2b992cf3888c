/*
 * Holds the content URI for notifications: the provider's base URI with a ChatNotification path
 * segment added.
 */
package chat.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ChatNotificationContract implements BaseColumns {
   public static final Uri notificationUri = LiveChatProvider.contentUri.buildUpon().appendPath("ChatNotification").build();
}
