/*
 * Exercises three chat-screen cards on ChatScreenSetup: a shared article card, the inline pre-chat
 * form offered by an operator message that hides the composer, and a location card. openCard
 * builds a chat holding one card row of the given type and meta and returns that row's view. Each
 * test clicks the row's control and checks the activity started or the fragment added. The tests
 * that use a server stop it in finally, and the article test also resets the SDK it initialised.
 */
package app.chat.ui;

import static app.chat.ui.ChoiceCardsTest.openCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.simpfy.R;
import com.zoho.livechat.android.modules.knowledgebase.ui.ArticleActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.dispatch.DispatchTestSupportKt;
import app.tasks2.PreChatFormFragment;
import chatserver.ChatServer;

/** Shared article and location-picker cards and the inline pre-chat button: the rows show and open what they offer. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndFormCardsTest extends ChatScreenSetup {

    @Test
    public void aSharedArticleCardOpensTheArticle() throws Exception {
        // The SDK is initialised with the registered app's keys before the card is opened, and it
        // is reset in finally.
        DispatchTestSupportKt.initSdk();
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            String articleId = server.addArticle("c1", "Billing", "Refunds");
            server.addApp("key-1", "access-1", "shop", "a1", true);
            DispatchTestSupportKt.initWithKeys("key-1", "access-1");
            // The card's meta carries the article id that the server returned, the title and the
            // creator; the row shows the title and the creator's name from it.
            View row = openCard("chat-article", "article", "",
                    "{\"resource_id\":\"" + articleId + "\",\"resource_type\":\"article\",\"resource_title\":\"Refunds\",\"creator\":{\"id\":\"op1\",\"name\":\"Ann\"}}");
            assertEquals("Refunds", ((TextView) row.findViewById(R.id.resource_title)).getText().toString());
            assertEquals("Ann", ((TextView) row.findViewById(R.id.creator_name)).getText().toString());

            row.findViewById(R.id.resourceview_layout).performClick();
            // The activity starts asynchronously after the click, so the test first peeks until a
            // start is recorded and then takes it, which also removes it from the queue.
            ChatScreenTest.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Refunds", opened.getStringExtra(ArticleActivity.EXTRA_TITLE));
        } finally {
            DispatchTestSupportKt.resetSdk();
            server.stop();
        }
    }

    @Test
    public void theInlineFormOfAWaitingChatSendsItsQuestionAsTheVisitorsMessage() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startChat(server, "Hello?");
            // The operator's message that hides the composer offers the form on the waiting chat.
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "Please fill in the form", "text",
                    JsonParser.parseString("{\"hide_input\":true}").getAsJsonObject());
            ChatFragment chatScreen = ChatScreenTest.fragmentOf(activity);
            ChatScreenTest.newestRow(activity, m -> "Please fill in the form".equals(m.getContent()))
                    .findViewById(R.id.siq_chat_card_button_text).performClick();
            // Lets the fragment transaction run, so the form fragment, looked up by its class-name
            // tag, has a view before requireView.
            ChatScreenTest.settle();
            View form = activity.getSupportFragmentManager().findFragmentByTag(PreChatFormFragment.class.getName()).requireView();
            ((TextView) form.findViewById(R.id.siq_prechat_question)).setText("Where is my parcel?");
            form.findViewById(R.id.siq_prechat_start).performClick();

            // The expected three messages are the opening question, the operator's card and the
            // question typed in the form, so the form's question is at index 2.
            ChatScreenTest.waitFor(() -> ChatScreenTest.remoteMessages(server).size() == 3);
            JsonObject sent = ChatScreenTest.remoteMessages(server).get(2).getAsJsonObject();
            assertEquals("Where is my parcel?", sent.get("text").getAsString());
            assertEquals("visitor", sent.get("sender").getAsString());
            // In this adapter the newest message is at index 0, so the form's question must reach
            // the top of the list.
            ChatScreenTest.waitFor(() -> "Where is my parcel?".equals(chatScreen.chatAdapter.getMessages().get(0).getContent()));
            assertEquals("Where is my parcel?", chatScreen.chatAdapter.getMessages().get(0).getContent());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theLocationCardOpensThePickerWithTheCard() throws Exception {
        // The input_card label in the meta becomes the button's text. The click adds
        // LocationFragment under its class-name tag, with the card's data as its "data" argument.
        View row = openCard("chat-location", "widget_location", "Where should we deliver?",
                "{\"input_card\":{\"label\":\"Pick the address\"}}");
        TextView label = row.findViewById(R.id.siq_chat_card_button_text);
        assertEquals("Pick the address", label.getText().toString());
        row.findViewById(R.id.siq_chat_card_button).performClick();
        ChatScreenTest.settle();
        FragmentActivity activity = (FragmentActivity) row.getContext();
        androidx.fragment.app.Fragment picker = activity.getSupportFragmentManager().findFragmentByTag(conversation.LocationFragment.class.getName());
        assertNotNull(picker);
        assertTrue(picker.requireArguments().getString("data").contains("Pick the address"));
    }
}
