// Stands in for the camera plugin's FallbackStrategy channel pieces (camera_android_camerax is a
// Flutter plugin, not served here): its API with the registrar that owns the codec, the handler of
// each of its four channels, and the plugin's codec.
package camerax

import channel.MethodResult
import channels.MessageChannel
import messaging.Codec

class PigeonCodec(val kind: Int) : Codec

class FallbackStrategyRegistrar(private val codec: Codec) {
    fun getCodec(): Codec = codec
}

class FallbackStrategyApi(val registrar: FallbackStrategyRegistrar?)

/** Kind 0..3: the channel's method (higherQualityOrLowerThan ... lowerQualityThan). */
class FallbackStrategyHandler(val api: FallbackStrategyApi, val kind: Int) : MessageChannel.MessageHandler {
    override fun onMessage(message: Any?, reply: MethodResult) {
        reply.success(listOf(kind, (message as? List<*>)?.firstOrNull()))
    }
}
