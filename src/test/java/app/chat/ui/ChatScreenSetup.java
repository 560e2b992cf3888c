package app.chat.ui;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import chat.provider.ConversationsProvider;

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
        sdk.SdkState.application = null;
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = null;
    }
}
