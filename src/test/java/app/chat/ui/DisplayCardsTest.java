/*
 * Checks what each kind of display card in the chat list does when tapped. Link rows and url
 * actions start a view intent, and an article row starts ArticlesActivity with the article id.
 * Reply actions on a product carousel store an answer that names the element in view, and client
 * actions reach the handler set on ActionManager. card() stores one card and lays out the chat
 * list, item() lays out a nested list inside that row, and tests read started intents from the
 * activity's shadow. Teardown resets the static client-action state.
 */
package app.chat.ui;

import static app.chat.ui.CardAnswersTest.last;
import static app.chat.ui.CardAnswersTest.store;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.chat.card.ActionResultCallback;
import app.ui.actions.ActionManager;
import app.ui.actions.ClientActionRegistry;
import app.ui.actions.CustomAction;
import livechat.common.PendingItems;

/** The display cards in the chat list (links, actions, articles, product carousel, client actions). */
@RunWith(RobolectricTestRunner.class)
public class DisplayCardsTest extends CardScreenSetup {
    /**
     * Kept from card() so tests can read the intents this activity starts.
     */
    private ChatActivity activity;

    @After
    public void forgetClientActions() {
        // These are static and shared across tests; clearing them keeps one test's handler,
        // pending items or registrations out of the next.
        ActionManager.handler = null;
        PendingItems.items.clear();
        ClientActionRegistry.supportedActions.clear();
    }

    /** Opens the chat with one operator card and returns the card's row, laid out. */
    private View card(String chid, String type, String meta) throws Exception {
        storeChat(chid, 2);
        store(chid, "m1", 1000L, type, "Have a look", meta);
        activity = open(chid).get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Laid out at 480 by 1600 so the row at position 0, with its nested lists, is built.
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /**
     * Returns the view at a position inside one of the row's nested lists, laying that list out at
     * 480 by 400 first so the position has a view.
     */
    private static View item(View row, int listId, int position) {
        RecyclerView inner = row.findViewById(listId);
        inner.measure(0, 0);
        inner.layout(0, 0, 480, 400);
        return inner.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aLinkRowOpensItsAddress() throws Exception {
        View row = card("chat-links", "text", "{\"display_card\":{\"links\":[{\"text\":\"Docs\",\"url\":\"https://example.test/docs\"}]}}");
        item(row, R.id.siq_chat_card_links_list, 0).findViewById(R.id.siq_chat_card_link_parent).performClick();
        // getNextStartedActivity takes the intent the tap started from the shadow's queue.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.test/docs", opened.getDataString());
    }

    @Test
    public void anActionButtonOpensItsLink() throws Exception {
        View row = card("chat-actions", "text", "{\"display_card\":{\"actions\":[{\"label\":\"Shop\",\"type\":\"url\",\"link\":\"https://example.test/shop\"}]}}");
        // Here the action item view itself takes the click, unlike link rows, where an inner
        // parent view does.
        item(row, R.id.siq_chat_card_actions_list, 0).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.test/shop", opened.getDataString());
    }

    @Test
    public void anArticleRowOpensTheArticle() throws Exception {
        View row = card("chat-articles", "text", "{\"display_card\":{\"description\":\"Read these\",\"articles\":[{\"id\":\"a1\",\"text\":\"Getting started\"}]}}");
        View article = item(row, R.id.siq_chat_card_articles_list, 0);
        article.findViewById(R.id.siq_chat_card_article_item_parent).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra("article_id"));
    }

    @Test
    public void aProductActionAnswersWithTheShownElement() throws Exception {
        View row = card("chat-product", "widget_multiple_product", "{\"display_card\":{\"title\":\"Shoes\",\"elements\":["
                + "{\"id\":\"e1\",\"title\":\"Runner\",\"image\":\"file:///data/runner.png\"},{\"id\":\"e2\",\"title\":\"Walker\"}],"
                + "\"actions\":[{\"label\":\"Buy\",\"type\":\"reply\"}]}}");
        // Both elements reach the image strip, even though only the first has an image.
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.siq_chat_card_images_list)).getAdapter().getItemCount());
        item(row, R.id.siq_chat_card_actions_list, 0).performClick();

        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MessageEntity sent = last("chat-product");
        assertEquals("widget_multiple_product", sent.getMessageType());
        // The answer joins the element in view (the first by default) and the action label with "
        // - ".
        assertEquals("Runner - Buy", sent.getMessage());
    }

    @Test
    public void aProductActionFollowsTheImageTheStripRestsOn() throws Exception {
        View row = card("chat-swipe", "widget_multiple_product", "{\"display_card\":{\"elements\":["
                + "{\"id\":\"e1\",\"title\":\"Runner\"},{\"id\":\"e2\",\"title\":\"Walker\"}],"
                + "\"actions\":[{\"label\":\"Buy\",\"type\":\"reply\"}]}}");
        RecyclerView strip = row.findViewById(R.id.siq_chat_card_images_list);
        // The strip is measured exactly at 480 by 200 so smoothScrollToPosition has a width to
        // scroll through.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 200);
        strip.smoothScrollToPosition(1);
        // Advancing the main looper's clock by five seconds lets the smooth scroll settle on
        // element 1 before the tap.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        item(row, R.id.siq_chat_card_actions_list, 0).performClick();

        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The answer now names Walker, the element the strip came to rest on.
        assertEquals("Walker - Buy", last("chat-swipe").getMessage());
    }

    @Test
    public void aClientActionGoesToTheHostOnceUntilItFails() throws Exception {
        // Only registered names count: the not_registered action below is left out, which is why
        // the actions list holds one item.
        ClientActionRegistry.register("open_cart");
        List<CustomAction> handled = new ArrayList<>();
        List<ActionResultCallback> callbacks = new ArrayList<>();
        // The handler records each action and its callback, so the test can count calls and report
        // a result later.
        ActionManager.handler = (action, callback) -> {
            handled.add(action);
            callbacks.add(callback);
        };
        View row = card("chat-client", "widget_multiple_product", "{\"display_card\":{\"elements\":[{\"id\":\"e1\",\"title\":\"Runner\"}],"
                + "\"actions\":[{\"label\":\"Cart\",\"type\":\"client_action\",\"client_action_name\":\"open_cart\"},"
                + "{\"label\":\"Hidden\",\"type\":\"client_action\",\"client_action_name\":\"not_registered\"}]}}");
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.siq_chat_card_actions_list)).getAdapter().getItemCount());
        View button = item(row, R.id.siq_chat_card_actions_list, 0);

        button.performClick();
        // A second tap while the first is still pending does not reach the handler again.
        button.performClick();
        assertEquals(1, handled.size());
        assertEquals("open_cart", handled.get(0).key);
        // The action carries the client action name as its key and the shown element's id as its
        // value.
        assertEquals("e1", handled.get(0).value);

        // The host app reports a failure: the visitor may try again.
        callbacks.get(0).onComplete(false, null);
        // After the false result, this tap reaches the handler a second time.
        button.performClick();
        assertEquals(2, handled.size());
    }
}
