package app.chat.ui;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.wms.PexConnections;
import chat.provider.ConversationsProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

/** What every chat-screen test starts and ends with: the conversations provider and the SDK's statics. */
public abstract class ChatScreenSetup {

    @Before
    public void createProviders() {
        // Android creates the manifest's providers at start; Robolectric does it on request.
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        sdk.SdkState.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetApplication() {
        ChatScreenTest.closeOpened();
        // A chat started through the plugin (ChatScreenTest.startChat) opened the visitor's live socket.
        String visitor = LiveChatUtil.getAVUID();
        if (visitor != null) {
            PexConnections.disconnect(visitor);
        }
        for (Object connection : PexConnections.connections.values()) {
            ((session.ConnectionInfo) connection).timer.cancel();
        }
        PexConnections.connections.clear();
        app.dispatch.DispatchTestSupportKt.resetSdk();
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = null;
    }
}
