package chat.provider;

import android.net.Uri;

public abstract class LiveChatProvider {
   public static String authority = ConversationsProvider.AUTHORITY;
   /**
    * Computed once, when the class loads. Assigning authority later does not change this value.
    */
   public static Uri contentUri = Uri.parse("content://" + LiveChatProvider.authority);
}
