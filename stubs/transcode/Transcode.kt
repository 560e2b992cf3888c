// Stands in for a media transformer's pieces (the video compression the SDK runs; not served): the
// transcoder, its request and failure, the codec check and the encoder score.
package transcode

import android.media.MediaCodecInfo
import formats.MediaTrackFormat

class Transcoder

class TranscodeRequest(@JvmField val path: String?)

class TranscodeException(message: String?, cause: Throwable?) : Exception(message, cause)

fun interface CodecScoreProvider {
    fun score(info: MediaCodecInfo): Int
}

object CodecSupport {
    /** Whether the codec encodes the type at the format's size. */
    @JvmStatic
    fun isSupported(info: MediaCodecInfo, mimeType: String, format: MediaTrackFormat): Boolean {
        if (!info.isEncoder || info.supportedTypes.none { it.equals(mimeType, ignoreCase = true) }) return false
        val video = info.getCapabilitiesForType(mimeType).videoCapabilities ?: return true
        return format.width <= 0 || format.height <= 0 || video.isSizeSupported(format.width, format.height)
    }
}
