// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): the encoders a failed export used, and its session.
package transformer

class ExportListenerBridge(val requestInfo: RequestInfo, val listenerHolder: ListenerHolder) {
    class RequestInfo(val audioEncoderName: Any?, val videoEncoderName: Any?)
    class ListenerHolder(val target: Any)
}
