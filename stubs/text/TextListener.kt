// Stands in for the host engine's event sink (a Flutter EventChannel.EventSink): one text event.
package text

fun interface TextListener {
    fun onText(text: String)
}
