package attachments;

import app.chat.ui.ChatFragment;
import core.ObjectPair;
import livechat.widgets.PickerAdapter;

/** The attachment options list of a chat screen: the options' adapter paired with the chat screen they serve. */
public class AttachmentDialog extends ObjectPair {
    public AttachmentDialog(PickerAdapter adapter, ChatFragment fragment) {
        super(adapter, fragment);
    }
}
