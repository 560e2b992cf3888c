/*
 * Handles taps on an audio row's action button, with the constructor choosing the behaviour. One
 * form carries a saved file and its media id, and the other carries a download address and the
 * chat. onClick tests the file first, so a listener built with a file always toggles playback. A
 * listener built with an address starts the download and then rebinds the holder.
 */
package app.chat.card;

import android.net.Uri;
import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

import downloads.BitmapDescriptorWrapper;
import helpers.AudioPlayback;
import http.HttpUrlBuilder;
import util.FileNameUtils;

/**
 * The action button of an audio row: with the recording saved (kind 0) it plays or pauses it;
 * before that it downloads the recording and binds the row again, which then shows the download.
 */
public final class AudioActionClickListener implements View.OnClickListener {
    public final AudioMessageHolder holder;
    public final String mediaId;
    public final Message message;
    public final File file;
    public final HttpUrlBuilder address;
    public final SalesIQChat chat;

    /**
     * In this form, address and chat stay null, so onClick takes the playback branch.
     */
    public AudioActionClickListener(AudioMessageHolder holder, String mediaId, Message message, File file, int kind) {
        this.holder = holder;
        this.mediaId = mediaId;
        this.message = message;
        this.file = file;
        this.address = null;
        this.chat = null;
    }

    /**
     * In this form, mediaId and file stay null, so onClick can only start a download.
     */
    public AudioActionClickListener(AudioMessageHolder holder, Message message, HttpUrlBuilder address, SalesIQChat chat) {
        this.holder = holder;
        this.mediaId = null;
        this.message = message;
        this.file = null;
        this.address = address;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        if (file != null) {
            AudioPlayback.toggle(mediaId, Uri.fromFile(file));
        } else if (address != null && message.getAttachment() != null) {
            // The saved file's name is built from the attachment's name and the message id read as
            // a long, and the attachment's size goes along with it.
            BitmapDescriptorWrapper.getInstance().startDownload(message.getChatId(), message.getId(), address,
                    FileNameUtils.INSTANCE.getFileName(message.getAttachment().getFileName(), LiveChatUtil.getLong(message.getId())),
                    message.getAttachment().getSize());
            // The row is rebound right after the download is queued, with the same chat and
            // message.
            holder.bindMessage(chat, message);
        }
    }
}
