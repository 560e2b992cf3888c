/*
 * Checks the two link spans the chat screen uses. UrlSpan's click starts an ACTION_VIEW intent for
 * its URL, and its drawing underlines the text in the theme's accent colour. LinkSpan2, built on a
 * fragment that was never attached, draws its text underlined in black. Setup registers the
 * conversations provider and puts the Robolectric application into both static application
 * holders. Teardown closes any opened screens and then clears both holders.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chat.provider.ConversationsProvider;
import theme.ColorUtils;

/** Links in the chat screen's messages and dialogs open in the browser. */
@RunWith(RobolectricTestRunner.class)
public class ChatLinksTest {

    @Before
    public void createProviders() {
        // Robolectric creates no manifest providers by itself, so the provider must be registered
        // before any chat is stored or opened.
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        sdk.SdkState.application = RuntimeEnvironment.getApplication();
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void forgetApplication() {
        // Screens are closed first, so their work stops while the statics it reads are still set.
        ChatScreenTest.closeOpened();
        sdk.SdkState.application = null;
        MobilistenInitProvider.application = null;
    }

    @Test
    public void aLinkOpensInTheBrowserInTheAccentColour() throws Exception {
        ChatScreenTest.storeChat("chat-links", 2);
        ChatActivity activity = ChatScreenTest.open("chat-links").get();
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
        TextView text = activity.findViewById(R.id.siq_chat_input);

        // The span is built on the attached fragment, so its colour is read from that fragment's
        // context, the same context the assertion passes to getAccentColor.
        UrlSpan span = new UrlSpan("https://help.example.org/privacy", fragment);
        span.onClick(text);
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);

        // Robolectric records the started intent instead of launching anything, and
        // getNextStartedActivity takes it from the application's queue.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example.org/privacy", opened.getDataString());
        assertEquals(ColorUtils.getAccentColor(fragment.getContext()), paint.getColor());
        assertTrue(paint.isUnderlineText());
    }

    @Test
    public void aDetachedScreenDrawsItsLinksBlack() {
        // A new ChatFragment added to no activity has no context to read a colour from.
        LinkSpan2 span = new LinkSpan2("https://help.example.org/terms", new ChatFragment());
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);

        assertEquals(Color.BLACK, paint.getColor());
        assertTrue(paint.isUnderlineText());
    }
}
