/*
 * Renders a chat message carrying a file attachment: name, formatted size, an extension badge,
 * operator or visitor colours, and an action button whose role depends on the message status. bind
 * fills all of these from the message. For a sent message it chooses between opening a local copy,
 * showing a running download, or offering a download through FileDownloadClickListener. For other
 * statuses it shows a resend icon or an indeterminate spinner via showProgress. updateStatusIcon
 * and onMessageUpdated repeat parts of that logic when the status or comment flag changes after
 * binding.
 */
package app.chat.card;

import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.util.ArrayList;

import app.network.ExtrasSerializer;
import app.task2.SdkUtils;
import time.TimeFormatter;
import listener.ChatInputListener;
import http.HttpUrlBuilder;
import downloads.BitmapDescriptorWrapper;
import theme.ColorUtils;

public final class FileMessageViewHolder extends BaseMessageHolder {
    public ImageView fileIcon;
    public TextView fileNameText;
    public TextView fileSizeText;
    public ImageView statusIcon;
    public TextView fileTypeText;
    public CircularProgressIndicator progressIndicator;
    public MobilistenTextView titleView;
    public MobilistenTextView subtitleView;
    /**
     * Click target of the file action. For a sent message, bind sets its listener to open the
     * local file, to start a download, or to null while a download runs.
     */
    public View actionView;
    /**
     * bind toggles this and downloadBackground so that exactly one of the two is visible after
     * binding an attachment.
     */
    public RelativeLayout progressBackground;
    public RelativeLayout downloadBackground;
    public ConstraintLayout bubbleLayout;
    public ConstraintLayout commentLayout;
    public View separatorView;
    public AppCompatImageView attachmentIcon;
    public ChatFragment listener;
    /**
     * Set on every bind to the chat passed in.
     */
    public SalesIQChat currentChat;

    public FileMessageViewHolder(View view, ChatInputListener color) {
        super(view, color);
    }

    @Override
    public final MobilistenTextView getSubtitleView() {
        return this.subtitleView;
    }

    @Override
    public final MobilistenTextView getTitleView() {
        return this.titleView;
    }

    @Override
    public final void updateStatusIcon(Message message, boolean z, ImageView imageView) {
        // The icon passed in is replaced: the attachment icon is the target only when the message
        // has no comment, otherwise null goes to the base class.
        if (canShowStatus()) {
            if (this.currentMessage.getComment() == null) {
                imageView = this.attachmentIcon;
            } else {
                imageView = null;
            }
            super.updateStatusIcon(message, z, imageView);
            // A failed status overrides the base result: the attachment icon hides, the action
            // shows the resend drawable and the spinner hides (8 is View.GONE, 0 is View.VISIBLE).
            // An Uploading status shows the spinner instead.
            if (Message.Status.isFailed(message.getStatus())) {
                this.attachmentIcon.setVisibility(8);
                this.statusIcon.setImageResource(R.drawable.salesiq_ic_resend);
                this.progressIndicator.setVisibility(8);
                return;
            }
            if (message.getStatus() == Message.Status.Uploading) {
                showProgress();
            }
        }
    }

    @Override
    public final void bind(final SalesIQChat salesIQChat, final Message message) {
        super.bind(salesIQChat, message);
        this.currentChat = salesIQChat;
        // When the attachment is null, only the base bind and prepareViews run, and the file views
        // keep what they showed before.
        Message.Attachment attachment = message.getAttachment();
        prepareViews(message);
        if (attachment != null) {
            this.fileNameText.setText(attachment.getFileName());
            this.fileSizeText.setText(TimeFormatter.formatFileSize(attachment.getSize()));
            String fileName = attachment.getFileName();
            String extension;
            // The extension is the text after the last dot, ignored when there is no dot or only a
            // leading one. "report.pdf" gives "pdf", ".env" gives null, and "notes." gives an
            // empty string. A null name throws inside the try and is logged. Every case but the
            // first falls back to the default extension string.
            try {
                if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                    extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                } else {
                    extension = null;
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
                extension = null;
            }
            this.fileTypeText.setText(TextUtils.isEmpty(extension) ? this.fileTypeText.getContext().getString(R.string.livechat_messages_file_defaultextn) : extension);
            // The cast requires the comment layout's parent to be a ConstraintLayout. Both
            // branches set the top margin, and the params are written back after them.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.commentLayout.getLayoutParams();
            // With a comment: the comment layout hides and the comment view shows, with text
            // coloured per sender. The info row shows only for visitor messages. The action view
            // gets the themed file background, with bubble corners unless the message is a reply.
            if (message.getHasComment()) {
                this.commentLayout.setVisibility(8);
                marginLayoutParams.topMargin = getCommentTopMargin();
                if (isOperatorMessage()) {
                    this.getMessageTextView().setTextColor(ColorUtils.resolveColor(getContext(), 16842806));
                } else {
                    this.getMessageTextView().setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_message_textcolor_visitor));
                    this.getInfoView().setVisibility(0);
                    bindInfo(message);
                }
                this.attachmentIcon.setVisibility(8);
                getCommentView().setVisibility(0);
                if (isOperatorMessage()) {
                    this.getInfoView().setVisibility(8);
                } else {
                    this.getInfoView().setVisibility(0);
                    bindInfo(message);
                }
                SdkUtils.applyBackground(this.actionView, message.getReplyMessage() == null ? getBubbleCorners() : null, null, ColorUtils.resolveColor(this.bubbleLayout.getContext(), R.attr.siq_file_message_background_color));
            } else {
                // Without a comment: the comment layout shows in the sender's bubble colour with
                // zero top margin, and the info and comment views hide. The attachment icon and
                // its status show only for visitor messages.
                this.commentLayout.setVisibility(0);
                if (isOperatorMessage()) {
                    this.commentLayout.setBackgroundColor(ColorUtils.resolveColor(this.commentLayout.getContext(), R.attr.siq_chat_message_backgroundcolor_operator));
                    this.actionView.setBackgroundColor(ColorUtils.resolveColor(this.actionView.getContext(), R.attr.siq_chat_message_backgroundcolor_operator));
                } else {
                    this.commentLayout.setBackgroundColor(ColorUtils.resolveColor(this.commentLayout.getContext(), R.attr.siq_chat_message_backgroundcolor_visitor));
                    this.actionView.setBackgroundColor(ColorUtils.resolveColor(this.actionView.getContext(), R.attr.siq_chat_message_backgroundcolor_visitor));
                }
                marginLayoutParams.topMargin = 0;
                this.getInfoView().setVisibility(8);
                getCommentView().setVisibility(8);
                if (isOperatorMessage()) {
                    this.attachmentIcon.setVisibility(8);
                } else {
                    this.attachmentIcon.setVisibility(0);
                    // updateStatusIcon may then switch this message to the resend icon or the
                    // spinner.
                    updateStatusIcon(message, false, this.attachmentIcon);
                }
            }
            this.commentLayout.setLayoutParams(marginLayoutParams);
            // Every tint below comes from a theme attribute, with one operator set and one visitor
            // set covering the same views. A newly styled view needs an entry in both branches.
            if (isOperatorMessage()) {
                this.titleView.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_message_time_textcolor_operator));
                this.statusIcon.setColorFilter(ColorUtils.resolveColor(this.statusIcon.getContext(), R.attr.siq_chat_file_actioniconcolor_operator));
                this.fileNameText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filename_textcolor_operator));
                this.fileSizeText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filesize_textcolor_operator));
                this.separatorView.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_file_separatorcolor_operator)));
                this.fileTypeText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filetype_textcolor_operator));
                this.progressBackground.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.progressBackground.getContext(), R.attr.siq_chat_file_actionicon_backgroundcolor_operator)));
                this.downloadBackground.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.downloadBackground.getContext(), R.attr.siq_chat_file_actionicon_backgroundcolor_operator)));
                this.progressIndicator.setIndicatorColor(ColorUtils.resolveColor(this.progressIndicator.getContext(), R.attr.siq_chat_file_actioniconcolor_operator));
                this.fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.ic_salesiq_file_filled, ColorUtils.resolveColor(this.fileIcon.getContext(), R.attr.siq_chat_file_actioniconcolor_operator)));
            } else {
                this.titleView.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_message_time_textcolor_visitor));
                this.statusIcon.setColorFilter(ColorUtils.resolveColor(this.statusIcon.getContext(), R.attr.siq_chat_file_actioniconcolor_visitor));
                this.fileNameText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filename_textcolor_visitor));
                this.fileSizeText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filesize_textcolor_visitor));
                this.separatorView.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_file_separatorcolor_visitor)));
                this.fileTypeText.setTextColor(ColorUtils.resolveColor(this.fileNameText.getContext(), R.attr.siq_chat_filetype_textcolor_visitor));
                this.progressBackground.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.progressBackground.getContext(), R.attr.siq_chat_file_actionicon_backgroundcolor_visitor)));
                this.downloadBackground.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(this.downloadBackground.getContext(), R.attr.siq_chat_file_actionicon_backgroundcolor_visitor)));
                this.progressIndicator.setIndicatorColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_file_actioniconcolor_visitor));
                this.fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.ic_salesiq_file_filled, ColorUtils.resolveColor(getContext(), R.attr.siq_chat_file_actioniconcolor_visitor)));
            }
            if (message.getStatus() == Message.Status.Sent) {
                File file;
                // A local copy counts only when the path in extras exists on disk and its recorded
                // size is at least the attachment size. For example, 500 recorded bytes against a
                // 1000-byte attachment send the flow to the download branch.
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    file = new File(message.getExtras().getLocalFilePath());
                } else {
                    file = null;
                }
                if (file != null && file.exists() && message.getExtras().getLocalFileSize() >= attachment.getSize()) {
                    this.downloadBackground.setVisibility(8);
                    this.progressBackground.setVisibility(0);
                    // Tapping then goes to ChatClickListener with this holder and the local file.
                    this.actionView.setOnClickListener(new ChatClickListener(this, file, 5));
                } else {
                    HttpUrlBuilder request = null;
                    try {
                        // The download URL is formatted with the screen name and visitor id, then
                        // carries the attachment url, size and name as query parameters. A failure
                        // is logged and request stays null.
                        request = ExtrasSerializer.buildUrl("visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), salesIQChat.getVisitorid());
                        if (request != null) {
                            request.addQueryParameter("url", attachment.getUrl());
                            request.addQueryParameter("file_size", String.valueOf(attachment.getSize()));
                            request.addQueryParameter("file_name", String.valueOf(attachment.getFileName()));
                        }
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                    this.downloadBackground.setVisibility(0);
                    this.progressBackground.setVisibility(8);
                    BitmapDescriptorWrapper downloads = BitmapDescriptorWrapper.getInstance();
                    final String id = message.getId();
                    // A download already running for this message id shows the cancel icon over an
                    // indeterminate spinner, and tapping the action does nothing.
                    if (((ArrayList) downloads.downloadingIds).contains(id)) {
                        this.statusIcon.setImageResource(R.drawable.salesiq_vector_cancel_light);
                        this.progressIndicator.setVisibility(0);
                        if (!this.progressIndicator.isIndeterminate()) {
                            this.progressIndicator.setIndeterminate(true);
                        }
                        this.actionView.setOnClickListener(null);
                    } else {
                        // Otherwise the download arrow shows, and a tap starts a download with
                        // this message, request and attachment.
                        this.statusIcon.setImageResource(R.drawable.salesiq_download_arrow);
                        this.progressIndicator.setVisibility(8);
                        this.actionView.setOnClickListener(new FileDownloadClickListener(this, message, request, attachment, salesIQChat));
                    }
                }
            } else {
                // Any status other than Sent keeps the download background and shows either the
                // resend icon (failed) or the spinner.
                this.downloadBackground.setVisibility(0);
                this.progressBackground.setVisibility(8);
                if (Message.Status.isFailed(message.getStatus())) {
                    this.attachmentIcon.setVisibility(8);
                    this.statusIcon.setImageResource(R.drawable.salesiq_ic_resend);
                    this.progressIndicator.setVisibility(8);
                    return;
                }
                showProgress();
            }
        }
    }

    @Override
    public final void onMessageUpdated(Message message) {
        // Keeps the comment layout's visibility in step with the comment flag after an update,
        // using the same rule bind applies.
        super.onMessageUpdated(message);
        if (message.getHasComment()) {
            this.commentLayout.setVisibility(8);
        } else {
            this.commentLayout.setVisibility(0);
        }
    }

    /**
     * Shows the cancel icon over a spinner and hides progressBackground. The indeterminate mode is
     * set only when the spinner is not already in it.
     */
    public final void showProgress() {
        this.statusIcon.setImageResource(R.drawable.salesiq_vector_cancel_light);
        this.progressIndicator.setVisibility(0);
        this.progressBackground.setVisibility(8);
        if (!this.progressIndicator.isIndeterminate()) {
            this.progressIndicator.setIndeterminate(true);
        }
    }
}
