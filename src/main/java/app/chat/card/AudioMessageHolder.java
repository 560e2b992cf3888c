/*
 * Binds an audio chat message into a recycled row and moves it between states: uploading or
 * failed, downloading, not yet downloaded, and playable. bindMessage runs the base binding first.
 * It then styles the bubble by sender and by whether a comment is attached, and picks a state from
 * the message status and the local file. In the playable state it hooks the row into AudioPlayback
 * and AudioFileChecker through the attachment URL, which is the key for the playing state, the
 * stored position and the progress listener. bindPreview, gated by canUpdateStatus, reapplies only
 * the retry or uploading view.
 */
package app.chat.card;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

import listener.ChatInputListener;
import helpers.AudioFileChecker;
import helpers.AudioPlayback;
import theme.ColorUtils;
import downloads.BitmapDescriptorWrapper;
import time.TimeFormatter;
import textutil.StringHelper;
import touchhandling.HolderTouchListener;
import http.HttpUrlBuilder;
import viewstyle.ViewDecorator;
import views.ViewUtils;

public final class AudioMessageHolder extends BaseMessageHolder {
    /**
     * Value of touchState with no flag set, which is also its starting value.
     */
    public static final int NO_FLAGS = 0;
    /** The seek bar's touch state while it is locked (no flags set). */
    public static int touchState = NO_FLAGS;
    public ImageView playPauseIcon;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView statusIcon;
    public MobilistenTextView primaryText, timeText;
    public AppCompatImageView playButton;
    /**
     * retryLayout and playLayout are always toggled as a pair, so only one of them shows at a
     * time.
     */
    public RelativeLayout playLayout, retryLayout, actionLayout;
    public LinearLayout bubbleLayout;
    public ConstraintLayout commentLayout;
    public CircularProgressIndicator progressIndicator;
    /**
     * The last message and chat passed to bindMessage. They stay set until the next bind.
     */
    public Message message;
    public SalesIQChat chat;

    public AudioMessageHolder(View itemView, ChatInputListener listener) {
        super(itemView, listener);
    }

    // Formats a duration given in milliseconds as minutes:seconds.
    public static String formatDuration(String milliseconds) {
        // Null in gives null out. The string is parsed as a decimal long, so non-numeric text
        // throws NumberFormatException. Example: "125000" gives 125 total seconds, minutes 2 and
        // seconds 5, padded to "05".
        if (milliseconds != null) {
            long totalSeconds = Long.valueOf(milliseconds) / 1000L;
            long minutes = totalSeconds / 60L;
            long seconds = totalSeconds % 60L;
            String m = ViewUtils.join(minutes, "");
            return StringHelper.concat(m, ":", seconds < 10L ? "0" + seconds : "" + seconds);
        }
        return null;
    }

    @Override
    public MobilistenTextView getPrimaryText() {
        return primaryText;
    }

    @Override
    public MobilistenTextView getTimeText() {
        return timeText;
    }

    @Override
    public void bindPreview(Message message, boolean handleVisibility, ImageView fbImage) {
        // Nothing happens unless canUpdateStatus() allows it. The play button is passed to the
        // base preview only when the current message has no comment; otherwise null is passed.
        // Failed statuses switch to the retry view and Uploading to the spinner, while other
        // statuses leave the layouts as the base call set them.
        if (canUpdateStatus()) {
            super.bindPreview(message, handleVisibility, currentMessage.getComment() == null ? playButton : null);
            if (Message.Status.isFailed(message.getStatus())) {
                showRetryState();
            } else if (message.getStatus() == Message.Status.Uploading) {
                showUploading();
            }
        }
    }

    /**
     * Both icon builders choose one of four theme colors, by sender first and comment second.
     * getPauseDrawable uses the same four, so the play and pause icons match.
     */
    public Drawable getPlayDrawable(boolean isOperator, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(),
                R.drawable.ic_play,
                ColorUtils.resolveColor(getContext(), isOperator ? (hasComment ? R.attr.siq_chat_audio_action_icon_color_operator_with_comment : R.attr.siq_chat_audio_actioniconcolor_operator) : (hasComment ? R.attr.siq_chat_audio_action_icon_color_visitor_with_comment : R.attr.siq_chat_audio_actioniconcolor_visitor)));
    }

    public Drawable getPauseDrawable(boolean isOperator, boolean hasComment) {
        return LiveChatUtil.changeDrawableColor(getContext(),
                R.drawable.ic_pause,
                ColorUtils.resolveColor(getContext(), isOperator ? (hasComment ? R.attr.siq_chat_audio_action_icon_color_operator_with_comment : R.attr.siq_chat_audio_actioniconcolor_operator) : (hasComment ? R.attr.siq_chat_audio_action_icon_color_visitor_with_comment : R.attr.siq_chat_audio_actioniconcolor_visitor)));
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        // The base binding runs first so the styling below overrides it. With no attachment,
        // nothing after this line runs and the row keeps the base binding.
        super.bindMessage(chat, message);
        this.message = message;
        this.chat = chat;
        if (message.getAttachment() != null) {
            // Operator messages never show the delivery status; visitor messages show it and
            // refresh it.
            if (isOperatorMessage()) {
                getStatusView().setVisibility(View.GONE);
            } else {
                getStatusView().setVisibility(View.VISIBLE);
                bindMessageStatus(message);
            }
            // Progress is reset because the row may be recycled from another audio message; a
            // stored position is reapplied further down.
            seekBar.setProgress(0);
            // url stays empty when no attachment URL can be built, and it is the key for the
            // playback lookups below.
            String url = "";
            HttpUrlBuilder builder = BaseMessageHolder.getAttachmentUrl(chat, message.getAttachment());
            if (builder != null) {
                url = builder.toString();
            }
            String time = message.getFormattedClientTime();
            boolean hasComment = message.getHasComment();
            // With a comment, the player sits in a framed bubble and the comment carries the
            // footer. Without one, the bubble has no background and the time shows in timeText.
            // Both branches set the spinner, status icon, seek bar, action background, thumb and
            // timer colors, so a recycled row does not keep the other variant's tint.
            if (hasComment) {
                commentLayout.setVisibility(View.GONE);
                // Padding is applied on all four sides here, while the no-comment branch drops the
                // bottom padding.
                bubbleLayout.setPadding(getBubblePadding(), getBubblePadding(), getBubblePadding(), getBubblePadding());
                bindComment(message);
                if (isOperatorMessage()) {
                    progressIndicator.setIndicatorColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_color_operator_with_comment));
                    statusIcon.setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_color_operator_with_comment));
                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_color_operator_with_comment), PorterDuff.Mode.SRC_IN);
                    actionLayout.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_background_color_operator_with_comment)));
                    getMessageTextView().setTextColor(ColorUtils.resolveColor(getContext(), android.R.attr.textColorPrimary));
                    durationText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_timer_text_color_operator_with_comment));
                    seekBar.getThumb().setTint(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_thumb_color_operator_with_comment));
                } else {
                    progressIndicator.setIndicatorColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_color_visitor_with_comment));
                    statusIcon.setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_color_visitor_with_comment));
                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_color_visitor_with_comment), PorterDuff.Mode.SRC_IN);
                    actionLayout.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_action_icon_background_color_visitor_with_comment)));
                    getMessageTextView().setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_message_textcolor_visitor));
                    durationText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_timer_text_color_visitor_with_comment));
                    seekBar.getThumb().setTint(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_thumb_color_visitor_with_comment));
                }
                // Status visibility is set again after the comment is bound, using the same sender
                // rule as above.
                if (isOperatorMessage()) {
                    getStatusView().setVisibility(View.GONE);
                } else {
                    getStatusView().setVisibility(View.VISIBLE);
                    bindMessageStatus(message);
                }
                ViewDecorator.applyBackground(bubbleLayout, null, getBubblePadding(), ColorUtils.resolveColor(getContext(), R.attr.siq_backgroundcolor));
            } else {
                // The background is cleared because the comment branch applies one, and it would
                // otherwise stay on a recycled row.
                bubbleLayout.setBackground(null);
                commentLayout.setVisibility(View.VISIBLE);
                // Footer and status are hidden because timeText shows the time in this layout.
                ViewDecorator.hide(getFooterView());
                ViewDecorator.hide(getStatusView());
                bubbleLayout.setPadding(getBubblePadding(), getBubblePadding(), getBubblePadding(), 0);
                timeText.setText(time);
                if (isOperatorMessage()) {
                    progressIndicator.setIndicatorColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_operator));
                    statusIcon.setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_operator));
                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbarcolor_operator), PorterDuff.Mode.SRC_IN);
                    actionLayout.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actionicon_backgroundcolor_operator)));
                    timeText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_message_time_textcolor_operator));
                    durationText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_timertextcolor_operator));
                    seekBar.getThumb().setTint(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_thumbcolor_operator));
                } else {
                    progressIndicator.setIndicatorColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_visitor));
                    statusIcon.setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_visitor));
                    seekBar.getProgressDrawable().setColorFilter(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbarcolor_visitor), PorterDuff.Mode.SRC_IN);
                    actionLayout.setBackground(ColorUtils.createBackground(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actionicon_backgroundcolor_visitor)));
                    timeText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_message_time_textcolor_visitor));
                    durationText.setTextColor(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_timertextcolor_visitor));
                    seekBar.getThumb().setTint(ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_seekbar_thumbcolor_visitor));
                }
                // The separate play button is hidden for operator messages; visitor messages show
                // it and bind the status again.
                if (isOperatorMessage()) {
                    playButton.setVisibility(View.GONE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    bindMessageStatus(message);
                }
            }
            // The message counts as in flight when its status is not Sent and isRead() is not
            // exactly TRUE, so a null read flag counts as unread. In flight, seeking is locked and
            // a failed status picks the retry view over the uploading spinner. A read message with
            // any status skips this and goes to the file checks.
            if (message.getStatus() != Message.Status.Sent && !Boolean.TRUE.equals(message.isRead())) {
                durationText.setText(message.getExtras().getMediaDurationText());
                setSeekTouchEnabled(false);
                if (Message.Status.isFailed(message.getStatus())) {
                    showRetryState();
                } else {
                    showUploading();
                }
            } else {
                // localFile stays null when no path is stored, which leads to the download states.
                File localFile = null;
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    localFile = new File(message.getExtras().getLocalFilePath());
                }
                // The audio is playable only once the local copy is fully downloaded.
                if (localFile != null && localFile.exists() && message.getAttachment() != null && message.getExtras().getLocalFileSize() >= message.getAttachment().getSize()) {
                    // Example: a 400-byte local file for a 1000-byte attachment fails the size
                    // check and shows the download state. An equal or larger file reaches this
                    // branch and unlocks seeking.
                    retryLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                    setSeekTouchEnabled(true);
                    // The icon follows whether this URL is the one playing now, so a playing row
                    // shows pause when it is rebound.
                    if (AudioFileChecker.isPlaying(url)) {
                        playPauseIcon.setImageDrawable(getPauseDrawable(isOperatorMessage(), message.getHasComment()));
                    } else {
                        playPauseIcon.setImageDrawable(getPlayDrawable(isOperatorMessage(), message.getHasComment()));
                    }
                    // The seek range comes from the stored media duration, which must parse as an
                    // int or this throws. The position read next is used both as progress on that
                    // range and, through formatDuration, as milliseconds, so the code treats both
                    // values in the same unit.
                    seekBar.setMax(Integer.parseInt(LiveChatUtil.getString(message.getExtras().getMediaDuration())));
                    int pos = AudioPlayback.getPosition(url);
                    seekBar.setProgress(0);
                    // A negative position means no playback state exists for this URL, so the full
                    // duration text is shown. Otherwise the label shows the elapsed time; for
                    // example, 65000 gives 1 minute and "05" seconds.
                    if (pos > -1) {
                        seekBar.setProgress(pos);
                        durationText.setText(formatDuration(pos + ""));
                    } else {
                        durationText.setText(message.getExtras().getMediaDurationText());
                    }
                    // The updater is registered under url so that playback progress reaches this
                    // holder.
                    AudioProgressUpdater progressUpdater = new AudioProgressUpdater(this, message);
                    AudioPlayback.progressListeners.put(url, progressUpdater);
                    seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this, url, message, localFile));
                    // The retry click is cleared in the playable state; the action button gets a
                    // listener built from the url, message and local file.
                    retryLayout.setOnClickListener(null);
                    actionLayout.setOnClickListener(new AudioActionClickListener(this, url, message, localFile, 0));
                } else {
                    // Not downloaded: the label shows the attachment size instead of a duration,
                    // and seeking stays locked.
                    durationText.setText(TimeFormatter.formatSize(message.getAttachment().getSize()));
                    setSeekTouchEnabled(false);
                    // An id in activeDownloadIds means a download for this message is running. The
                    // row then shows a cancel icon over an indeterminate spinner, and the action
                    // button has no click listener.
                    if (BitmapDescriptorWrapper.getInstance().activeDownloadIds.contains(message.getId())) {
                        retryLayout.setVisibility(View.VISIBLE);
                        playLayout.setVisibility(View.GONE);
                        // The cancel icon uses the operator color for operator messages, the
                        // accent for visitor messages with a comment, and the visitor color
                        // otherwise.
                        if (isOperatorMessage()) {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.salesiq_vector_cancel_light, ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_operator)));
                        } else if (message.getHasComment()) {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.salesiq_vector_cancel_light, ColorUtils.resolveColor(getContext(), R.attr.colorAccent)));
                        } else {
                            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.salesiq_vector_cancel_light, ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_visitor)));
                        }
                        progressIndicator.setVisibility(View.VISIBLE);
                        if (!progressIndicator.isIndeterminate()) {
                            progressIndicator.setIndeterminate(true);
                        }
                        actionLayout.setOnClickListener(null);
                    } else {
                        // When no download is running, the play slot shows a download icon. The
                        // action listener takes the URL builder, which is null if no URL could be
                        // built, and the chat.
                        retryLayout.setVisibility(View.GONE);
                        playLayout.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageDrawable(getDownloadDrawable(isOperatorMessage(), message.getHasComment()));
                        actionLayout.setOnClickListener(new AudioActionClickListener(this, message, builder, chat));
                    }
                }
            }
        }
    }

    /**
     * Shows the resend icon in retryLayout with no spinner, and hides the play button and delivery
     * status. Both bindPreview and bindMessage call this for failed statuses.
     */
    public void showRetryState() {
        playButton.setVisibility(View.GONE);
        getStatusView().setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.GONE);
        statusIcon.setImageResource(R.drawable.salesiq_ic_resend);
    }

    /**
     * Shows the cancel icon in retryLayout over a spinner, tinted by sender. Unlike
     * showRetryState, it leaves the play button and status view alone.
     */
    public void showUploading() {
        retryLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
        if (isOperatorMessage()) {
            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.salesiq_vector_cancel_light, ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_operator)));
        } else {
            statusIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(getContext(), R.drawable.salesiq_vector_cancel_light, ColorUtils.resolveColor(getContext(), R.attr.siq_chat_audio_actioniconcolor_visitor)));
        }
        if (!progressIndicator.isIndeterminate()) {
            progressIndicator.setIndeterminate(true);
        }
    }

    /**
     * Each call replaces the seek bar's touch listener. bindMessage passes true only in the fully
     * downloaded, playable state; the in-flight and download states pass false.
     */
    public void setSeekTouchEnabled(boolean enabled) {
        if (enabled) {
            seekBar.setOnTouchListener(new HolderTouchListener(this, 1));
        } else {
            seekBar.setOnTouchListener(new KeyboardDismissTouchListener(0));
        }
    }
}
