/*
 * Checks that MessageHelper builds a Message for a chat, writes it to the chat database and later
 * changes its stored status. Each read runs on a new single-thread executor and the test blocks on
 * its result. The status change lands after updateStatus returns, so the test polls the row until
 * it shows.
 */
package chat.messages.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.message.query.ChatDatabase;

/** The message helper: messages made for a chat, stored, and their status changed in the table. */
@RunWith(RobolectricTestRunner.class)
public class MessageHelperTest {
    @Before
    public void createProvider() {
        // Created with its authority so the SDK has its application before the helper touches the
        // database.
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
    }

    @After
    public void forgetTheApplication() {
        // Both static fields are cleared so the next test creates its own provider state.
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
    }

    /**
     * Looks a row up by chat id and unique id; returns null when no such row exists.
     */
    private static MessageEntity stored(String chid, String uid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getMessage(chid, uid)).get();
    }

    @Test
    public void aMessageMadeForAChatIsStoredAndItsStatusFollows() throws Exception {
        SalesIQChat chat = new SalesIQChat("conv-h1", "chid-h1", "visitor-h1", 0L, 2, SalesIQChat.Type.Chat);
        // The client time 5000 becomes the message's unique id, which is why the row is read back
        // as "5000".
        Message message = MessageHelper.createMessage(chat, "Thanks for the help", 5000L, "visitor-h1", "Ann",
                null, Message.Type.Feedback, Message.Status.Sent, null);
        assertNotNull(message);
        assertEquals("chid-h1", message.getChatId());
        // The display name passed in becomes the sender details text.
        assertEquals("Ann", message.getSenderDetails().getText());

        MessageHelper.saveMessage(message);
        MessageEntity row = stored("chid-h1", "5000");
        assertEquals("Thanks for the help", row.getMessage());
        // The type is stored as its string value, not the enum.
        assertEquals(Message.Type.Feedback.getStringValue(), row.getMessageType());

        MessageHelper.updateStatus("chid-h1", "5000", Message.Status.Failure);
        // Up to 100 tries 20 ms apart, about two seconds, until the row's status equals Failure's
        // ordinal, the form status is stored in.
        for (int i = 0; i < 100 && stored("chid-h1", "5000").getStatus() != Message.Status.Failure.ordinal(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(Message.Status.Failure.ordinal()), stored("chid-h1", "5000").getStatus());
    }

    @Test
    public void noChatMakesNoMessage() {
        // A null chat gives null rather than a message.
        assertNull(MessageHelper.createMessage(null, "text", 1L, "visitor", "Ann", null, Message.Type.Text, Message.Status.Sending, null));
    }
}
