package helpers;

import android.media.MediaPlayer;
import android.net.Uri;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;
import java.util.Map;

import app.chat.card.AudioProgressUpdater;

/**
 * The chat's audio player: one recording plays at a time; each recording's last position is kept
 * (by its address) and its row is told the progress through its AudioProgressUpdater.
 */
public final class AudioPlayback {
    /** Each audio row's progress listener, by the recording's address. */
    public static final Map<String, AudioProgressUpdater> progressListeners = new Hashtable<>();
    private static final Map<String, Integer> positions = new Hashtable<>();
    static MediaPlayer player;
    static String playingId;

    private AudioPlayback() {
    }

    /** Where the recording was left (ms), or -1 when it never played. */
    public static int getPosition(String mediaId) {
        Integer position = positions.get(mediaId);
        return position == null ? -1 : position;
    }

    /** Moves the recording to the position; the playing one jumps there. */
    public static void seekTo(int position, String mediaId) {
        positions.put(mediaId, position);
        if (player != null && mediaId.equals(playingId)) {
            player.seekTo(position);
        }
    }

    /** Plays the recording's file from its kept position, stopping any other; a playing one pauses. */
    public static void toggle(String mediaId, Uri file) {
        if (player != null && mediaId.equals(playingId)) {
            if (player.isPlaying()) {
                positions.put(mediaId, player.getCurrentPosition());
                player.pause();
                notify(mediaId, false);
            } else {
                player.start();
                notify(mediaId, true);
            }
            return;
        }
        play(mediaId, file, getPosition(mediaId));
    }

    static void play(String mediaId, Uri file, int position) {
        stop();
        try {
            MediaPlayer next = MediaPlayer.create(MobilistenInitProvider.application, file);
            if (next == null) {
                return;
            }
            player = next;
            playingId = mediaId;
            if (position > 0) {
                next.seekTo(position);
            }
            next.setOnCompletionListener(done -> {
                positions.remove(mediaId);
                notify(mediaId, false);
                stop();
            });
            next.start();
            notify(mediaId, true);
        } catch (RuntimeException e) {
            LiveChatUtil.log(e);
        }
    }

    static void stop() {
        if (player != null) {
            String stopped = playingId;
            if (player.isPlaying()) {
                positions.put(stopped, player.getCurrentPosition());
            }
            player.release();
            player = null;
            playingId = null;
            notify(stopped, false);
        }
    }

    private static void notify(String mediaId, boolean playing) {
        AudioProgressUpdater listener = mediaId == null ? null : progressListeners.get(mediaId);
        if (listener != null) {
            listener.updateProgress(getPosition(mediaId), playing);
        }
    }
}
