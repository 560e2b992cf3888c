/*
 * Checks the conversations table through the SDK's own helpers: a chat stored by ConversationSync
 * with only an acknowledgement key and then given server ids through the content resolver is found
 * by each id, matched by a query that compares STATUS as text, and removed by deleteConversation.
 */
package chat.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationsTableTest {

    @Before
    public void createProvider() {
        // Android creates the manifest's providers at start; Robolectric does it on request.
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
    }

    @Test
    public void storesAChatAndFindsItByEachOfItsIds() {
        // Only the acknowledgement key is set; chid and visitor id stay null until the update
        // below.
        SalesIQChat chat = new SalesIQChat("ack-1", null, null, 1000L, 1, SalesIQChat.Type.Chat);
        chat.setQuestion("Where is my order?");
        ConversationSync.INSTANCE.syncConversation(chat);

        // The server's answer is written the way the repository writes it: matched by CONVID.
        ContentValues values = new ContentValues();
        values.put("CHATID", "chat-9");
        values.put("VISITORID", "conv-9");
        values.put("STATUS", 2);
        RuntimeEnvironment.getApplication().getContentResolver()
                .update(ChatConversationContract.conversationUri, values, "CONVID=?", new String[]{"ack-1"});

        // The question from the first write survives, since the update changes only the columns it
        // names.
        SalesIQChat stored = LiveChatUtil.getChat("chat-9");
        assertEquals("ack-1", stored.getConvID());
        assertEquals("Where is my order?", stored.getQuestion());
        assertEquals(2, stored.getStatus());
        // The conversation id stored in VISITORID also finds the row.
        assertEquals("chat-9", LiveChatUtil.getChatWithAnyId("conv-9").getChid());

        // STATUS is compared as text by the repository's given queries.
        Cursor cursor = ConversationSync.INSTANCE.executeRawQuery(
                "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS = '2' OR STATUS = '4' OR STATUS = '3')");
        // One row, since this chat is the only one in the table and its status 2 matches.
        assertEquals(1, cursor.getCount());
        cursor.close();

        // deleteConversation reports one row removed; afterwards the lookup by acknowledgement key
        // finds nothing.
        assertEquals(1, ConversationSync.INSTANCE.deleteConversation(null, null, "chat-9", true, false));
        assertNull(LiveChatUtil.getChatFromConvID("ack-1"));
    }
}
