package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import chat.messages.info.ChatAdapter;

/** The chat opens on its newest messages (the screen's first transcript load); scrolling to the top asks the server for the ones before them. */
@RunWith(RobolectricTestRunner.class)
public class ChatOlderMessagesTest extends ServerChatScreenSetup {

    @Test
    public void scrollingToTheTopLoadsTheOlderMessages() throws Exception {
        String id = server.startConversation("Which rooms are free?").get("id").getAsString();
        for (int i = 1; i < 30; i++) {
            server.reply(id, "Ann", "Room " + i);
        }
        // The device learns of the conversation as the pre-chat form's look-up of it does: the server's state becomes a stored chat.
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = org.robolectric.RuntimeEnvironment.getApplication();
        device.DeviceConfig.getPreferences().edit().putString(com.zoho.livechat.android.utils.LiveChatUtil.KEY_SCREEN_NAME, "shop").commit();
        com.zoho.livechat.android.models.SalesIQChat chat = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> app.chatflow.ChatConfig.INSTANCE.fetchConversation(id, new app.chatflow.SearchTarget(app.chatflow.LookupFailure.ChatMissing), continuation));
        ChatActivity activity = ChatScreenTest.open(chat.getChid()).get();
        ChatFragment fragment = ChatScreenTest.fragmentOf(activity);
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        ChatScreenTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        assertEquals("Room 29", adapter.getMessages().get(0).getContent());
        // Older messages are asked for only a second after the first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ChatListBottomTest.lay(list, 800);
        list.scrollToPosition(19);
        ChatListBottomTest.lay(list, 800);
        ChatScreenTest.waitFor(() -> adapter.getItemCount() == 30);

        assertEquals("Which rooms are free?", adapter.getMessages().get(29).getContent());
        assertEquals(Message.Type.Question, adapter.getMessages().get(29).getMessageType());
        assertTrue(fragment.getChatViewModel().getMessagesSyncDataStateFlow().getValue().isAllMessagesReceivedFromTop());
    }
}
