// Stands in for the webview plugin's WebViewClient proxy (Flutter plugin, not served): the proxy
// API's registrar with its instance manager, codec and messenger.
package webview

import messaging.Codec

class WebViewClientImpl(val proxyApi: ProxyApi) {
    class ProxyApi(val registrar: Registrar)

    class Registrar(val instanceManager: Any, val messenger: Any, private val codec: Codec) {
        fun getCodec(): Codec = codec
    }
}
