/*
 * Checks which actions the long-press sheet lists for a message, depending on the stored chat and
 * message, and that Copy fills the clipboard and closes the sheet. Each test stores one chat and
 * one message, opens the chat screen on them, and reads the sheet's items in order through
 * MessageOptionsScreen. startProvider gives the init provider an application before any screen
 * opens.
 */
package app.messageactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import actions.MessageAction;
import app.chat.ui.ChatScreenSetup;
import app.chat.ui.ChatScreenTestAccess;

/** A long-press on a message opens its options; Copy puts its text on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class MessageOptionsTest extends ChatScreenSetup {

    @Before
    public void startProvider() {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void longPressOffersReplyAndCopyOfAnOperatorsMessageAndCopyFillsTheClipboard() throws Exception {
        // Chat status 2 and message status 3 with sender operator; with these values the sheet
        // offers Reply then Copy.
        ChatScreenTestAccess.storeChat("chat-copy", 2);
        MessageOptionsScreen.storeMessage("conv-chat-copy", "chat-copy", "m1", 3, "operator", "Your parcel left today");
        ChatActivity activity = ChatScreenTestAccess.open("chat-copy");

        MessageOptionsFragment sheet = MessageOptionsScreen.longPress(activity, "m1");
        List<MessageAction> offered = new java.util.ArrayList<>();
        for (MessageOperationData operation : sheet.getAdapter().getItems()) {
            offered.add(operation.getMessageAction());
        }
        // The whole list is compared, so both the set of actions and their order must match.
        assertEquals(Arrays.asList(MessageAction.Reply, MessageAction.Copy), offered);

        MessageOptionsScreen.pick(sheet, MessageAction.Copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Your parcel left today", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No fragment under the tag means the sheet closed itself after the copy.
        assertNull(MessageOptionsScreen.fragment(activity).getChildFragmentManager().findFragmentByTag(MessageOptionsFragment.TAG));
    }

    @Test
    public void aFailedMessageOfAClosedChatCanBeDeletedButNotRetriedOrReplied() throws Exception {
        // The visitor id is stored first, so the message sent by visitor-1 is taken as the
        // visitor's own.
        device.DeviceConfig.getPreferences().edit().putString(com.zoho.livechat.android.utils.LiveChatUtil.KEY_AVUID, "visitor-1").commit();
        // Here the chat and the message both use status 4.
        ChatScreenTestAccess.storeChat("chat-closed", 4);
        MessageOptionsScreen.storeMessage("conv-chat-closed", "chat-closed", "m5", 4, "visitor-1", "Hello?");
        ChatActivity activity = ChatScreenTestAccess.open("chat-closed");

        MessageOptionsFragment sheet = MessageOptionsScreen.longPress(activity, "m5");
        List<MessageAction> offered = new java.util.ArrayList<>();
        for (MessageOperationData operation : sheet.getAdapter().getItems()) {
            offered.add(operation.getMessageAction());
        }
        // Unlike the operator's message above, this one loses Reply and gains Delete.
        assertEquals(Arrays.asList(MessageAction.Copy, MessageAction.Delete), offered);
    }
}
