/*
 * Starts the download of a file message's attachment when its action view is tapped. It then
 * switches the icon to cancel at once and rebinds the holder so the card redraws with the current
 * download state.
 */
package app.chat.card;

import android.view.View;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import http.HttpUrlBuilder;
import downloads.BitmapDescriptorWrapper;
import util.FileNameUtils;

public final class FileDownloadClickListener implements View.OnClickListener {
    public final FileMessageViewHolder owner;
    public final Message message;
    public final HttpUrlBuilder request;
    public final Message.Attachment attachment;
    public final SalesIQChat chat;
    public FileDownloadClickListener(FileMessageViewHolder owner, Message message, HttpUrlBuilder request, Message.Attachment attachment, SalesIQChat chat) { 
        this.owner = owner;
        this.message = message;
        this.request = request;
        this.attachment = attachment;
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        FileMessageViewHolder holder = this.owner;
        
        // The saved file name comes from FileNameUtils, given the attachment's name and the
        // message id parsed as a long. request may be null when building the download URL failed
        // in bind.
        BitmapDescriptorWrapper.getInstance().startDownload(this.message.getChatId(), this.message.getId(), this.request, FileNameUtils.INSTANCE.getFileName(this.attachment.getFileName(), LiveChatUtil.getLong(this.message.getId())), this.attachment.getSize());
        holder.statusIcon.setImageResource(R.drawable.salesiq_vector_cancel_light);
        holder.bind(this.chat, this.message);
    }
}
