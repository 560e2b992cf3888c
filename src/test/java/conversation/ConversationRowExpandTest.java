package conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import chat.provider.ConversationSync;
import chat.provider.ConversationsProvider;

/** C2: a closed chat's row on the list expands to its details, and opening another row collapses it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationRowExpandTest {
    private ActivityController<SalesIQActivity> controller;

    @Before
    public void createProvider() {
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        sdk.SdkState.application = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.getApplication().getContentResolver().delete(chat.provider.ChatConversationContract.conversationUri, null, null);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        sdk.SdkState.application = null;
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = null;
    }

    private static void store(String chid, String question, long time, int status) {
        SalesIQChat chat = new SalesIQChat("conv-" + chid, chid, "visitor-1", time, status, SalesIQChat.Type.values()[0]);
        chat.setQuestion(question);
        ConversationSync.INSTANCE.syncConversation(chat);
    }

    private static View details(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.siq_conversation_details_group);
    }

    @Test
    public void aClosedChatsRowExpandsAndTheNextOneCollapsesIt() throws Exception {
        store("chat-x1", "Lost parcel", 1000L, 4);
        store("chat-x2", "Wrong size", 2000L, 3);
        controller = Robolectric.buildActivity(SalesIQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesIQActivity.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.siq_conversation_view);
        ConversationsScreenTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, details(list, 0).getVisibility());

        list.getChildAt(0).findViewById(R.id.siq_conversation_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, details(list, 0).getVisibility());

        list.getChildAt(1).findViewById(R.id.siq_conversation_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, details(list, 1).getVisibility());
        assertEquals(View.GONE, details(list, 0).getVisibility());
    }
}
