// Stands in for Media3's ExtractorOutput, SeekMap and TrackOutput under the names the code uses.
package app.extractor

interface SeekDescriptor

interface TrackSink

interface MediaLoadSource {
    fun setCallback(callback: SeekDescriptor?)

    fun track(i: Int, i2: Int): TrackSink?

    fun signalEndOfStream()
}
