/*
 * Pushes audio playback progress into one bound audio message row: the seek bar position, the
 * elapsed or stored duration text, and the play or pause icon. Each call first checks that the
 * hosting activity is live and the holder is still bound, so progress that arrives for a destroyed
 * or detached row changes nothing.
 */
package app.chat.card;

import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class AudioProgressUpdater {
    public final AudioMessageHolder viewHolder;
    public final Message message;

    public AudioProgressUpdater(AudioMessageHolder viewHolder, Message message) {
        this.viewHolder = viewHolder;
        this.message = message;
    }

    public final void updateProgress(int progress, boolean isPlaying) {
        AudioMessageHolder holder = viewHolder;
        ChatActivity activity = (ChatActivity) holder.itemView.getContext();
        // getBindingAdapterPosition() returns -1 once the holder is no longer bound, and the cast
        // above requires the item view's context to be a ChatActivity.
        if (activity != null && LiveChatUtil.isActivityLive(activity) && holder.getBindingAdapterPosition() != -1) {
            holder.seekBar.setProgress(progress);
            Message message = this.message;

            // A progress of -1 stands for no position, so the message's stored duration text is
            // shown instead.
            if (progress != -1) {
                holder.durationText.setText(AudioMessageHolder.formatDuration("" + progress));
            } else {
                holder.durationText.setText(message.getExtras().getMediaDurationText());
            }

            if (!isPlaying) {
                holder.playPauseIcon.setImageDrawable(holder.getPlayDrawable(holder.isOperatorMessage(), message.getHasComment()));
            } else {
                holder.playPauseIcon.setImageDrawable(holder.getPauseDrawable(holder.isOperatorMessage(), message.getHasComment()));
            }
        }
    }
};
