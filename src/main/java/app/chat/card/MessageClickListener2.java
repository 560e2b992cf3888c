/*
 * Opens a media card's content on click, through the owning MediaCardHolder's listener or its
 * media URL.
 */
package app.chat.card;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import views.ViewUtils;

public final class MessageClickListener2 implements View.OnClickListener {
    public final MediaCardHolder owner;
    public final Message message;

    public MessageClickListener2(MediaCardHolder owner, Message message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MediaCardHolder owner = this.owner;
        // Nothing happens without a listener. Widget images, and any message with an image URL, go
        // to openMedia. Videos without an image URL open mediaUrl, and other types do nothing.
        if (owner.listener != null) {
            if (owner.messageType == Message.Type.WidgetImage || ViewUtils.getImageUrl(message) != null) {
                owner.listener.openMedia(message);
            } else if (owner.messageType == Message.Type.Video) {
                LiveChatUtil.openUrl(owner.mediaUrl);
            }
        }
    }
}
