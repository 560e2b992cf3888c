// Stands in for the Flutter engine's MessageCodec: how a message channel's values are encoded.
package messaging

interface Codec
