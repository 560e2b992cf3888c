package app.chat.ui;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import chat.provider.ConversationsProvider;

/** What the card tests start and end with: the conversations provider and the SDK's init provider. */
public abstract class CardScreenSetup {

    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
    }

    @After
    public void forgetTheApplication() {
        ChatScreenTest.closeOpened();
        // The provider keeps the application in statics, which other tests expect empty.
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
    }
}
