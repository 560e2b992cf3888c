/*
 * Exposes ChatScreenTest's package-level helpers as public static methods, so tests in other
 * packages can store chats, open or start a chat screen and wait for the UI. Each method passes
 * its arguments straight through and returns the helper's result.
 */
package app.chat.ui;

import java.util.function.BooleanSupplier;

/** ChatScreenTest's waiting helpers for tests of other packages. */
public final class ChatScreenTestAccess {
    private ChatScreenTestAccess() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ChatScreenTest.waitFor(condition);
    }

    public static void settle() throws InterruptedException {
        ChatScreenTest.settle();
    }

    public static com.zoho.livechat.android.models.SalesIQChat storeChat(String chid, int status) {
        return ChatScreenTest.storeChat(chid, status);
    }

    public static com.zoho.livechat.android.ui.activities.ChatActivity startChat(chatserver.ChatServer server, String question) {
        return ChatScreenTest.startChat(server, question);
    }

    public static com.zoho.livechat.android.ui.activities.ChatActivity startTakenChat(chatserver.ChatServer server, String question) throws InterruptedException {
        return ChatScreenTest.startTakenChat(server, question);
    }

    public static com.zoho.livechat.android.ui.activities.ChatActivity open(String chid) {
        // ChatScreenTest.open returns a wrapper, so get() is called here and callers receive the
        // ChatActivity itself.
        return ChatScreenTest.open(chid).get();
    }
}
