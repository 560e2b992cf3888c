package app.chat.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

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
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
        server = new ChatServer().start().pointSdkHere();
        viewModel = new ChatViewModel((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
    }

    private String application(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void mailingTheTranscriptAsksTheServerAndSaysItWasSent() throws Exception {
        JsonObject conversation = server.startConversation("Can I get a copy?");
        viewModel.mailTranscript(conversation.get("id").getAsString());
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
        Robolectric.setupContentProvider(chat.provider.ConversationsProvider.class, chat.provider.ConversationsProvider.AUTHORITY);
        com.zoho.livechat.android.models.SalesIQChat stored = ChatScreenTest.storeChat("chat-draft", 2);
        stored.setDraft("see you at");
        chat.provider.ConversationSync.INSTANCE.syncConversation(stored);

        viewModel.loadDraft();
        ChatScreenTest.settle();
        assertEquals(null, viewModel.getDraftStateFlow().getValue());

        viewModel.setAndRefreshCurrentConversationData("conv-chat-draft", "chat-draft");
        viewModel.loadDraft();
        ChatScreenTest.waitFor(() -> viewModel.getDraftStateFlow().getValue() != null);
        assertEquals("see you at", viewModel.getDraftStateFlow().getValue());
    }
}
