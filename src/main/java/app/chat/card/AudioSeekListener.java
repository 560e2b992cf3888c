/*
 * Turns user drags on an audio message's seek bar into playback seeks for one media id and updates
 * the row's duration text to the new position. When AudioFileChecker reports the media as
 * downloaded, it also starts an AudioDownloadTask with the position, the file's URI and the
 * message id.
 */
package app.chat.card;

import android.net.Uri;
import android.widget.SeekBar;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import helpers.AudioDownloadTask;
import helpers.AudioFileChecker;
import helpers.AudioPlayback;

import java.io.File;

public final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AudioMessageHolder holder;
    public final String mediaId;
    public final Message message;
    public final File file;


    public AudioSeekListener(AudioMessageHolder holder, String mediaId, Message message, File file) {
        this.holder = holder;
        this.mediaId = mediaId;
        this.message = message;
        this.file = file;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user-initiated changes act, so setProgress calls such as those from
        // AudioProgressUpdater never trigger a seek or start a task.
        if (fromUser) {
            String mediaId = this.mediaId;
            AudioPlayback.seekTo(progress, mediaId);
            Message message = this.message;
            AudioMessageHolder holder = this.holder;
            // Negative positions fall back to the message's stored duration text.
            if (progress > -1) {
                holder.durationText.setText(AudioMessageHolder.formatDuration("" + progress));
            } else {
                holder.durationText.setText(message.getExtras().getMediaDurationText());
            }
            if (AudioFileChecker.isDownloaded(mediaId)) {
                String messageId = message.getId();
                Uri uri = Uri.fromFile(file);
                new AudioDownloadTask(mediaId, progress, uri, messageId).start();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
