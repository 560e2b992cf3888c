/*
 * Checks that a typing status sent through ChatMessageProcessor's MessageStatus makes the chat
 * screen show the typing label with the attender's name, then hides the label once the main
 * looper's clock moves on.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.livechat.sync.ChatMessageProcessor;
import chat.provider.ConversationSync;

/** The operator's typing event shows the typing indicator with the operator's name for 4.3 s. */
@RunWith(RobolectricTestRunner.class)
public class ChatTypingTest extends ChatScreenSetup {

    @Test
    public void theOperatorsTypingShowsTheIndicatorForAWhile() throws Exception {
        SalesIQChat chat = ChatScreenTest.storeChat("chat-typing", 2);
        // The attender name set here and then synced into the conversations store is the name the
        // label must show.
        chat.setAttenderName("Ann");
        ConversationSync.INSTANCE.syncConversation(chat);
        ChatActivity activity = ChatScreenTest.open("chat-typing").get();
        TextView typing = activity.findViewById(R.id.siq_chat_typing);
        // Lets the newly opened screen finish its pending work before the typing event arrives.
        ChatScreenTest.settle();

        new ChatMessageProcessor(RuntimeEnvironment.getApplication()).new MessageStatus()
                .updateMessageStatus("chat-typing", null, true);
        ChatScreenTest.waitFor(() -> typing.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, typing.getVisibility());
        assertEquals("Ann typing…", typing.getText().toString());
        // 4400 ms is 100 ms past the indicator's span, so its delayed hide has run by the time of
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4400));
        assertEquals(View.GONE, typing.getVisibility());
    }
}
