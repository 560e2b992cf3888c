package app.audio

import app.livechat.WorkerThread

/** Hands one buffer's loudness (mean of squared samples) to the recorder's listener. */
class AmplitudeUpdate(private val thread: WorkerThread, private val amplitude: Double) : Runnable {
    override fun run() {
        (thread.target as? AudioRecorder)?.onAmplitude?.invoke(amplitude)
    }
}
