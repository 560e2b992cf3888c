package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.message.query.ChatDatabase;
import chat.provider.ConversationSync;
import chat.provider.ConversationsProvider;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @Before
    public void createProviders() {
        // Android creates the manifest's providers at start; Robolectric does it on request.
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SalesIQChat storeChat(String chid, int status) {
        SalesIQChat chat = new SalesIQChat("conv-" + chid, chid, "visitor-1", 1000L, status, SalesIQChat.Type.values()[0]);
        chat.setQuestion("Where is my order?");
        ConversationSync.INSTANCE.syncConversation(chat);
        return chat;
    }

    static void storeMessage(String chid, String uid, long time, String text) throws Exception {
        MessageEntity entity = new MessageEntity("conv-" + chid, "conv-" + chid, chid, null, null, "text", 3, uid, uid, text,
                null, null, "operator", "Ann", null, null, null, false, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(time, time, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }

    static ActivityController<ChatActivity> open(String chid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chid", chid);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    @Test
    public void openingAChatShowsItsMessagesDraftAndTimer() throws Exception {
        SalesIQChat chat = storeChat("chat-d1", 2);
        chat.setDraft("half written");
        chat.setTimerStartTime(System.currentTimeMillis());
        chat.setTimerEndTime(120);
        ConversationSync.INSTANCE.syncConversation(chat);
        storeMessage("chat-d1", "m1", 1000L, "Hello, how can I help?");
        storeMessage("chat-d1", "m2", 2000L, "Your order ships today");

        ChatActivity activity = open("chat-d1").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertEquals("Where is my order?", activity.getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView first = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_message_text);
        assertEquals("Hello, how can I help?", first.getText().toString());
        assertEquals("half written", ((TextView) activity.findViewById(R.id.siq_chat_input)).getText().toString());
        TextView timer = activity.findViewById(R.id.siq_chat_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString().startsWith("0"));
    }
}
