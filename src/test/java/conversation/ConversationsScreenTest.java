package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import chat.provider.ConversationSync;
import chat.provider.ConversationsProvider;

@RunWith(RobolectricTestRunner.class)
public class ConversationsScreenTest {
    private ActivityController<SalesIQActivity> controller;

    @Before
    public void createProvider() {
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        sdk.SdkState.application = RuntimeEnvironment.getApplication();
        // The provider's database outlives a test; the list starts from an empty table.
        RuntimeEnvironment.getApplication().getContentResolver().delete(chat.provider.ChatConversationContract.conversationUri, null, null);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        sdk.SdkState.application = null;
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = null;
    }

    static SalesIQChat storeChat(String chid, String question, long time) {
        return storeChat(chid, question, time, 2);
    }

    static SalesIQChat storeChat(String chid, String question, long time, int status) {
        SalesIQChat chat = new SalesIQChat("conv-" + chid, chid, "visitor-1", time, status, SalesIQChat.Type.values()[0]);
        chat.setQuestion(question);
        ConversationSync.INSTANCE.syncConversation(chat);
        return chat;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    SalesIQActivity open(android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesIQActivity.class);
        if (extras != null) intent.putExtras(extras);
        controller = Robolectric.buildActivity(SalesIQActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The search item of the activity's action bar menu. */
    static android.view.MenuItem searchItem(SalesIQActivity activity) {
        androidx.appcompat.widget.Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(R.id.siq_action_search);
    }

    static ConversationFragment fragment(SalesIQActivity activity) {
        return (ConversationFragment) activity.currentTab();
    }

    @Test
    public void listsSearchesRefreshesAndOpensChats() throws Exception {
        storeChat("chat-l1", "Where is my order?", 1000L);
        SalesIQChat refund = storeChat("chat-l2", "Refund please", 2000L);
        // Two unread messages, and an end timer with two minutes left.
        refund.setUnreadCount(2);
        refund.setTimerStartTime(System.currentTimeMillis());
        refund.setTimerEndTime(120);
        ConversationSync.INSTANCE.syncConversation(refund);

        SalesIQActivity activity = open(null);
        RecyclerView list = activity.findViewById(R.id.siq_conversation_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Newest first.
        assertEquals("Refund please", ((TextView) list.getChildAt(0).findViewById(R.id.siq_conversation_title)).getText().toString());

        assertEquals(activity.getString(R.string.siq_conversations_unread, 2), activity.getTitle().toString());
        // The chat's countdown runs on the list until an "endchattimer" broadcast stops it.
        ConversationFragment tab = fragment(activity);
        waitFor(() -> tab.getActiveJobs().containsKey("chat-l2"));
        assertTrue(tab.getActiveJobs().containsKey("chat-l2"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat")
                .putExtra("message", "endchattimer").putExtra("chid", "chat-l2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.getActiveJobs().isEmpty());

        // The search action opens (SearchExpandListener lets it), the tab strip hides meanwhile, and
        // the search box narrows the list; a search with no match shows the search's empty state.
        android.view.MenuItem item = searchItem(activity);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) item.getActionView();
        search.setQuery("refund", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setQuery("no such chat", false);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.siq_conversation_emptystate).getVisibility());
        assertEquals(activity.getString(R.string.livechat_conversation_search_emptystate),
                ((TextView) activity.findViewById(R.id.siq_empty_state_text)).getText().toString());

        // A "refreshchat" broadcast reads the list again for the text searched now.
        fragment(activity).setSearchQuery("order");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat"));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.siq_conversation_emptystate).getVisibility());

        // A tap on a row opens its chat.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chat-l1", started.getStringExtra("chid"));
    }

    @Test
    public void emptyListAndAHandedOverChatOpenedOnce() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("chat_id", "chat-h1");
        SalesIQActivity activity = open(extras);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.siq_conversation_emptystate).getVisibility());
        assertEquals(activity.getString(R.string.livechat_conversation_emptystate),
                ((TextView) activity.findViewById(R.id.siq_empty_state_text)).getText().toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("chat-h1", started.getStringExtra("chid"));

        // A screen made again (rotation) keeps the fragment's arguments, from which chat_id is gone.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    private static View details(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.siq_conversation_details_group);
    }

    /** A closed chat's row expands to its details, and expanding another row collapses it. */
    @Test
    public void aClosedChatsRowExpandsAndTheNextOneCollapsesIt() throws Exception {
        storeChat("chat-x1", "Lost parcel", 1000L, 4);
        storeChat("chat-x2", "Wrong size", 2000L, 3);
        RecyclerView list = open(null).findViewById(R.id.siq_conversation_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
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
