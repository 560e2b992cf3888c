/*
 * Holds the content URI for conversations: the provider's base URI with a ChatConversation path
 * segment added.
 */
package chat.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ChatConversationContract implements BaseColumns {
   public static final Uri conversationUri = LiveChatProvider.contentUri.buildUpon().appendPath("ChatConversation").build();
}
