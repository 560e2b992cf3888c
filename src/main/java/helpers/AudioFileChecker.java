package helpers;

/** The audio player's state as the audio rows ask for it. */
public final class AudioFileChecker {
    private AudioFileChecker() {
    }

    /** Whether this recording is the one playing now. */
    public static boolean isPlaying(String mediaId) {
        return AudioPlayback.player != null && mediaId.equals(AudioPlayback.playingId) && AudioPlayback.player.isPlaying();
    }

    /** Whether this recording is loaded in the player (playing or paused). */
    public static boolean isDownloaded(String mediaId) {
        return AudioPlayback.player != null && mediaId.equals(AudioPlayback.playingId);
    }
}
