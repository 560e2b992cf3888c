/*
 * Exercises two parts of ChatDatabase, messages per chat and forms per status, through a
 * single-thread executor, since queries are not run on the main thread. onIo submits each step and
 * blocks on its result, so every database call finishes before the next assertion. message builds
 * text rows for chat-1 that differ only in uid, time, text and read status.
 */
package app.message.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zoho.livechat.android.modules.brand.data.local.entities.FormEntity;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    // Room refuses queries on the main thread, as it does in the app.
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    @After
    public void stop() {
        io.shutdown();
    }

    private <T> T onIo(Callable<T> call) throws Exception {
        // get blocks the test thread; an exception inside the call comes back wrapped in
        // ExecutionException, which the tests pass on through throws Exception.
        return io.submit(call).get();
    }

    /**
     * The second time field is server time plus 5, so 1000 gives 1005.
     */
    private static MessageEntity message(String uid, long serverTime, String text, Boolean readStatus) {
        return new MessageEntity("ack-1", "conv-1", "chat-1", null, 3L, "text", 2, "id-" + uid, uid, text, null, null,
                "visitor", "Ada", null, null, null, false, readStatus, null, null, null, null, null, true, null,
                new MessageEntity.Time(serverTime, serverTime + 5, -1L));
    }

    @Test
    public void messagesAreStoredReadAndDeletedPerChat() throws Exception {
        ChatHolder messages = ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder();
        onIo(() -> {
            messages.insertMessage(message("u1", 1000L, "Hello", null));
            messages.insertMessage(message("u2", 2000L, "Anyone there?", false));
            return null;
        });

        MessageEntity read = onIo(() -> messages.getMessage("chat-1", "u2"));
        assertEquals("Anyone there?", read.getMessage());
        assertEquals(Boolean.FALSE, read.getReadStatus());
        assertTrue(read.isRightAligned());
        // The three-argument Time read back equals a six-argument one with 0, 0 and null in the
        // extra fields; 2000 plus 5 gives 2005.
        assertEquals(new MessageEntity.Time(2000L, 2005L, -1L, 0L, 0L, null), read.getTime());
        // u1 is first and u2 last, matching both insertion order and server time.
        assertEquals("u1", onIo(() -> messages.getFirstMessage("chat-1")).getMessageUid());
        // A null read status is read back as null, not as false.
        assertNull(onIo(() -> messages.getFirstMessage("chat-1")).getReadStatus());
        assertEquals("u2", onIo(() -> messages.getLastMessage("chat-1")).getMessageUid());

        onIo(() -> {
            messages.deleteMessages("chat-1");
            return null;
        });
        // Once the chat's messages are deleted, getLastMessage answers null.
        assertNull(onIo(() -> messages.getLastMessage("chat-1")));
    }

    @Test
    public void aFormIsReplacedPerBrandStatus() throws Exception {
        ChatDatabase database = ChatDatabase.getInstance(RuntimeEnvironment.getApplication());
        onIo(() -> {
            // Both forms share the status offline, so the second replaces the first. The later
            // display name wins and its null messages overwrite the stored [].
            database.formHolder().insertForm(new FormEntity("offline", "Leave a message", null, "leave_message", "[]", "Away"));
            database.formHolder().insertForm(new FormEntity("offline", "Write to us", null, "leave_message", null, "Away"));
            return null;
        });

        FormEntity form = onIo(() -> database.formHolder().getForm("offline"));
        assertEquals("Write to us", form.getDisplayName());
        assertNull(form.getMessages());
        // A status with no stored form gives null.
        assertNull(onIo(() -> database.formHolder().getForm("online")));
    }
}
