package app.audio

import android.app.Activity
import android.media.AudioRecord
import java.io.OutputStream

/**
 * A voice note being recorded: the recorder, its read buffer and the file it is written to; while
 * showAmplitude is on, each buffer's loudness goes to onAmplitude on the UI thread.
 */
class AudioRecorder(
    @JvmField val audioRecord: AudioRecord,
    @JvmField val buffer: ShortArray,
    @JvmField val outputStream: PcmOutputStream,
    @JvmField val activity: Activity,
) {
    @JvmField
    var bytesRecorded: Long = 0

    @JvmField
    var showAmplitude: Boolean = true

    @JvmField
    var onAmplitude: ((Double) -> Unit)? = null
}

/** Writes 16-bit PCM samples, little-endian, as the recorder reads them. */
class PcmOutputStream(private val out: OutputStream) {
    fun write(samples: ShortArray, offset: Int = 0, count: Int = samples.size) {
        val bytes = ByteArray(count * 2)
        for (i in 0 until count) {
            bytes[i * 2] = (samples[offset + i].toInt() and 0xff).toByte()
            bytes[i * 2 + 1] = (samples[offset + i].toInt() shr 8 and 0xff).toByte()
        }
        out.write(bytes)
    }
}
