/*
 * Drives ChatViewModel directly against a local ChatServer: mailing a transcript, reading a stored
 * draft, and syncing a transcript for a known conversation and for one the server lacks. The work
 * finishes off the test thread, so each test waits on a toast or on one of the view model's state
 * flows before asserting. Setup registers the init provider before the server starts and the view
 * model is built. Teardown stops the server and nulls the provider's static fields so the next
 * test starts fresh.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import chatserver.ChatServer;

/** The chat view model's actions against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewModelTest {
    private ChatServer server;
    private ChatViewModel viewModel;

    @Before
    public void start() throws Exception {
        // The init provider is registered first, and stop() nulls its static application and a_4
        // fields after each test.
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
        server = new ChatServer().start().pointSdkHere();
        viewModel = new ChatViewModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
    }

    /**
     * Resolves a string resource through the application, so the assertions compare against the
     * same text the toasts use.
     */
    private String application(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void mailingTheTranscriptAsksTheServerAndSaysItWasSent() throws Exception {
        JsonObject conversation = server.startConversation("Can I get a copy?");
        viewModel.mailTranscript(conversation.get("id").getAsString());
        // Waits for any toast to appear, then compares its text, so success and failure are told
        // apart by the string and not by timing.
        ChatScreenTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(application(R.string.livechat_messages_email_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailingTheTranscriptOfAnUnknownConversationFails() throws Exception {
        viewModel.mailTranscript("no-such-conversation");
        ChatScreenTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(application(R.string.livechat_messages_email_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCurrentChatsDraftIsReadFromTheTable() throws Exception {
        // Only this test needs the conversations provider, which the draft is synced into and read
        // back from.
        Robolectric.setupContentProvider(chat.provider.ConversationsProvider.class, chat.provider.ConversationsProvider.AUTHORITY);
        com.zoho.livechat.android.models.SalesIQChat stored = ChatScreenTest.storeChat("chat-draft", 2);
        stored.setDraft("see you at");
        chat.provider.ConversationSync.INSTANCE.syncConversation(stored);

        viewModel.loadDraft();
        ChatScreenTest.settle();
        // Before a current conversation is set, loadDraft leaves the draft flow at null even
        // though a draft is stored.
        assertEquals(null, viewModel.getDraftStateFlow().getValue());

        // Making conv-chat-draft and chat-draft the current conversation lets the second loadDraft
        // find the draft synced above.
        viewModel.setAndRefreshCurrentConversationData("conv-chat-draft", "chat-draft");
        viewModel.loadDraft();
        ChatScreenTest.waitFor(() -> viewModel.getDraftStateFlow().getValue() != null);
        assertEquals("see you at", viewModel.getDraftStateFlow().getValue());
    }

    @Test
    public void theTranscriptIsLoadedFromTheServerIntoTheChat() throws Exception {
        JsonObject conversation = server.startConversation("Is the shop open today?");
        String id = conversation.get("id").getAsString();
        // A chat id of its own: the server numbers chats the same way in every test.
        String chid = "chat-transcript";
        server.reply(id, "Ann", "Yes, until six");
        viewModel.setAndRefreshCurrentConversationData(id, chid);
        viewModel.syncMessagesTranscript(id, chid, usecases.SyncParams.Initial, data -> kotlin.Unit.INSTANCE);
        // Two messages are expected: the opening question and Ann's reply, in that order.
        ChatScreenTest.waitFor(() -> viewModel.getMessagesStateFlow().getValue().size() == 2);

        java.util.List<com.zoho.livechat.android.modules.messages.domain.entities.Message> messages = viewModel.getMessagesStateFlow().getValue();
        assertEquals("Is the shop open today?", messages.get(0).getContent());
        assertEquals(com.zoho.livechat.android.modules.messages.domain.entities.Message.Type.Question, messages.get(0).getMessageType());
        assertEquals("Yes, until six", messages.get(1).getContent());
        // With both messages fetched, the sync data marks the top of the transcript as reached.
        assertEquals(true, viewModel.getMessagesSyncDataStateFlow().getValue().isAllMessagesReceivedFromTop());
    }

    @Test
    public void aTranscriptTheServerDoesNotHaveAnswersNullAndShowsTheError() throws Exception {
        // A one-element array lets the lambda record what the callback received; the marker string
        // changes to null only if the callback ran.
        Object[] result = {"not called"};
        viewModel.syncMessagesTranscript("no-such-conversation", "chat-none", usecases.SyncParams.Initial, data -> {
            result[0] = data;
            return kotlin.Unit.INSTANCE;
        });
        ChatScreenTest.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(null, result[0]);
        assertEquals("conversation not found", ShadowToast.getTextOfLatestToast());
        // After the failure the view model's in-progress flag is back to false.
        assertEquals(false, viewModel.isMessagesApiInProgress());
    }
}
