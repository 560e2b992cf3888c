package helpers;

import android.net.Uri;

/** Plays a loaded recording from a new position (after the visitor moved its seek bar). */
public final class AudioDownloadTask {
    public final String mediaId;
    public final int position;
    public final Uri file;
    public final String messageId;

    public AudioDownloadTask(String mediaId, int position, Uri file, String messageId) {
        this.mediaId = mediaId;
        this.position = position;
        this.file = file;
        this.messageId = messageId;
    }

    public void start() {
        AudioPlayback.play(mediaId, file, position);
    }
}
