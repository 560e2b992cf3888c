/*
 * Helpers for the chat screen's long-press options. They store and read message rows, find the
 * chat fragment, open the options sheet for a uid and tap one action in it. Database work runs on
 * a fresh single-thread executor and blocks on get, which keeps queries off the main thread.
 * longPress waits until the row is both in the adapter and bound before clicking, then waits for
 * the sheet fragment by its tag. pick expects a sheet returned by longPress and throws an
 * AssertionError naming any action the sheet does not list.
 */
package app.messageactions;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import actions.MessageAction;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatScreenTestAccess;
import app.message.query.ChatDatabase;
import chat.messages.info.ChatAdapter;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Long-presses a row of the chat screen and picks an option of the sheet that opens. */
public final class MessageOptionsScreen {
    private MessageOptionsScreen() {
    }

    static void storeMessage(String ackKey, String chid, String uid, int status, String sender, String text) throws Exception {
        // ackKey is also used as the conversation id and uid as the message id; both times are
        // fixed at 5000.
        MessageEntity entity = new MessageEntity(ackKey, ackKey, chid, null, null, "text", status, uid, uid, text,
                null, null, sender, "Me", null, null, null, false, null, null, null, null, null, null, true, null,
                new MessageEntity.Time(5000L, 5000L, -1L));
        // get blocks until the insert finishes, so the row exists before a screen is opened on it.
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }

    static MessageEntity stored(String chid, String uid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getMessage(chid, uid)).get();
    }

    static ChatFragment fragment(ChatActivity activity) {
        // The container's fragment is cast unchecked, so anything other than a ChatFragment there
        // throws ClassCastException.
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
    }

    /** Long-presses the row of the message with this uid and returns the options sheet it opened. */
    public static MessageOptionsFragment longPress(ChatActivity activity, String uid) throws Exception {
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // A known adapter position is not enough, because findViewHolderForAdapterPosition stays
        // null until the row is laid out, so the test waits for both.
        ChatScreenTestAccess.waitFor(() -> position(list, uid) >= 0 && list.findViewHolderForAdapterPosition(position(list, uid)) != null);
        list.findViewHolderForAdapterPosition(position(list, uid)).itemView.performLongClick();
        ChatScreenTestAccess.waitFor(() -> fragment(activity).getChildFragmentManager().findFragmentByTag(MessageOptionsFragment.TAG) != null);
        MessageOptionsFragment sheet = (MessageOptionsFragment) fragment(activity).getChildFragmentManager().findFragmentByTag(MessageOptionsFragment.TAG);
        assertNotNull(sheet);
        ChatScreenTestAccess.settle();
        return sheet;
    }

    private static int position(RecyclerView list, String uid) {
        // Until a ChatAdapter is attached the answer is -1, which keeps waitFor polling.
        if (!(list.getAdapter() instanceof ChatAdapter)) {
            return -1;
        }
        java.util.List<Message> messages = ((ChatAdapter) list.getAdapter()).getMessages();
        // The index is an adapter position, where 0 is the newest message.
        for (int i = 0; i < messages.size(); i++) {
            if (uid.equals(messages.get(i).getUniqueID())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the sheet's row of this action. */
    public static void pick(MessageOptionsFragment sheet, MessageAction action) throws Exception {
        // The sheet's root view is the RecyclerView of its options, and the index into the adapter
        // items is used as the adapter position.
        RecyclerView rows = (RecyclerView) sheet.getView();
        for (int i = 0; i < sheet.getAdapter().getItems().size(); i++) {
            if (sheet.getAdapter().getItems().get(i).getMessageAction() == action) {
                View row = rows.findViewHolderForAdapterPosition(i).itemView;
                row.performClick();
                ChatScreenTestAccess.settle();
                return;
            }
        }
        throw new AssertionError(action + " is not offered");
    }
}
